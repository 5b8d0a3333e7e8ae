/*
 * Shows a product detail screen: a swipeable image banner with a position counter, brand and
 * specification rows, prices and an HTML description in a WebView. initDataAndView wires the views
 * and click handlers, then asks ProductDetailsViewModel to fetch the product details and SKU info
 * for the "commodity_id" extra. The product reply comes back through handleEvent with code 1,
 * which stores the JSON in the view model and fills every field from it. The three
 * specification-dialog buttons read the view model's json, skujson and
 * colorSelect/sizeSelect/versionSelect, so they open nothing until both replies have been stored.
 */
package com.example.basekt.ui.classification.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.ui.MainActivity
import com.example.basekt.ui.classification.viewmodel.ProductDetailsViewModel
import com.example.basekt.ui.dialog.ConsumerHotlineDialog
import com.example.basekt.ui.dialog.SpecificationDialog
import com.gyf.immersionbar.ImmersionBar
import com.example.basekt.ui.home.adapter.HomeBannerAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.activity_product_details.*

class ProductDetailsActivity:BaseActivity<ProductDetailsViewModel>() {
    override fun layoutId(): Int = R.layout.activity_product_details
    override fun initDataAndView() {
        (BannerProduct as Banner<String, HomeBannerAdapter>).setAdapter(viewModel.bannerAdapter)
        // The sizes and colours below go to the indicator's own settings, so it is set first.
        BannerProduct.setIndicator(RectangleIndicator(this), false)
        BannerProduct.setIndicatorRadius(2)
        BannerProduct.setIndicatorSelectedWidth(13)
        BannerProduct.setIndicatorHeight(5)
        BannerProduct.setIndicatorSelectedColorRes(R.color.text_select)
        BannerProduct.setIndicatorNormalColorRes(R.color.white)
        BannerProduct.setIndicatorNormalWidth(5)
        BannerProduct.setIndicatorGravity(1)
        BannerProduct.addOnPageChangeListener(object : OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // position is zero-based, so the first of four images shows "1/4"; the size is
                // read from bannerList on every scroll, so the counter follows whatever
                // handleEvent has appended.
                BannerPosition.text = "${position+1}/${viewModel.bannerList.size}"
            }
            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })


        propertyRecycler.adapter = viewModel.mPropertyAdapter
        // The status bar is made transparent in ImmersionBar below, so the back button is pushed
        // down by the status bar height plus 10dp to keep it clear; this only happens when its
        // parent is a ConstraintLayout.
        val layoutParams = LinearBack.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.setMargins(ConvertUtils.dp2px(10f), BarUtils.getStatusBarHeight() + ConvertUtils.dp2px(10f), 0, 0)
            // Assigning the params back is what makes the view lay out again with the new margins.
            LinearBack.layoutParams = layoutParams
        }
        LinearBack.setOnClickListener {
            finish()
        }
        LinearShare.setOnClickListener {
            ToastUtils.showShort("分享")
        }
        LinearMore.setOnClickListener {
            ToastUtils.showShort("更多")
        }
        ProductDetailPhoneGo.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("index",3)
            // MainActivity receives index 3 in its extras bundle.
            startActivity(MainActivity::class.java, bundle)
        }
        ProductDetailCustomerService.setOnClickListener {
            val consumerHotLineDialog = ConsumerHotlineDialog()
            consumerHotLineDialog.show(supportFragmentManager,"ConsumerHotlineDialog")
        }
        ProductDetailShoppGo.setOnClickListener {
            val bundle = Bundle()
            // brandName and brandId are set in handleEvent, so a tap before the product reply
            // arrives passes the view model's initial values; c_id is fixed at -1.
            bundle.putString("commodity_name", viewModel.brandName)
            bundle.putInt("c_id", -1)
            bundle.putInt("b_id", viewModel.brandId)
            startActivity(Intent().setClass(this@ProductDetailsActivity, CommodityListActivity::class.java).putExtras(bundle))
        }
        ProductDetailBuyNow.setOnClickListener {
            // Does nothing until both json (product reply) and skujson (SKU reply) are non-null;
            // the dialog gets mode 1 and opens with the current selections.
            viewModel?.json?.let { json ->
                viewModel.skujson?.let { skujson ->
                    val instance = SpecificationDialog(json, skujson, 1,viewModel.colorSelect
                        ,viewModel.sizeSelect,viewModel.versionSelect)
                    instance.show(supportFragmentManager, "specification")
                }
            }
        }
        ProductDetailAddShoppingCart.setOnClickListener {
            // Same as the buy button but with mode 2.
            viewModel?.json?.let { json ->
                viewModel.skujson?.let { skujson ->
                    val instance = SpecificationDialog(json, skujson, 2,viewModel.colorSelect
                        ,viewModel.sizeSelect,viewModel.versionSelect)
                    instance.show(supportFragmentManager, "specification")
                }
            }
        }
        ProductDetailNormContent.setOnClickListener {
            viewModel?.json?.let { json ->
                viewModel.skujson?.let { skujson ->
                    SpecificationDialog(json, skujson, 3,viewModel.colorSelect
                        ,viewModel.sizeSelect,viewModel.versionSelect).apply {
                        listener = object :SpecificationDialog.ClickListener{
                            override fun OnClick(
                                colorId: Int,
                                ColorSelectName: String,
                                sizeId: Int,
                                SizeSelectName: String,
                                versionId: Int,
                                VersionSelectName: String,
                                Price: String
                            ) {
                                // Blank parts are skipped and the others joined with "/", e.g.
                                // "Red", "XL", "64G" gives "Red/XL/64G", while "Red", "", "" gives
                                // "Red/", which the next step trims to "Red".
                                var result = "${if(ColorSelectName.isBlank()) "" else "$ColorSelectName/"}${if(SizeSelectName.isBlank()) "" else "$SizeSelectName/"}${VersionSelectName}"
                                if (result.endsWith("/")) {
                                    result = result.substring(0, result.length - 1)
                                }
                                this@ProductDetailsActivity.ProductDetailNormContent.text = result
                                this@ProductDetailsActivity.ProductDetailMoney.setText("￥${Price}")
                                // Stored so the next SpecificationDialog, built from these fields,
                                // opens with this choice already selected.
                                viewModel.colorSelect = colorId
                                viewModel.sizeSelect = sizeId
                                viewModel.versionSelect = versionId
                            }
                        }
                    }.show(supportFragmentManager, "specification")
                }
            }
        }
        // The WebView is prepared here, before handleEvent loads the description into it.
        viewModel.initWebView(ProductDetailWebView)
        // Assigning flags replaces all existing paint flags, so anti-aliasing is set again next to
        // the strike-through.
        ProductDetailOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Both requests use the same id; without extras nothing is fetched and the screen stays
        // empty.
        intent.extras?.let {
            viewModel.GetProductDetails(it.getInt("commodity_id"))
            viewModel.GetSKUInfo(it.getInt("commodity_id"))
        }
    }

    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        // Only code 1, the product details reply, is handled here; other codes get just the base
        // handling.
        when(msg.code){
            1 ->{
                viewModel.json = msg.obj
                // The images are appended to bannerList, the same list handed to the adapter and
                // read by the page counter.
                viewModel.bannerList.addAll(msg.obj.getJSONObject("Product").getJSONArray("ImagePath") as List<String>)
                viewModel.bannerAdapter.setDatas(viewModel.bannerList)
                // Set directly because onPageScrolled does not run until the banner moves.
                BannerPosition.text = "1/${viewModel.bannerList.size}"
                ProductDetailPropertyContent.text = msg.obj.getString("ProductAddress")
                ProductDetailSubtitle.text = msg.obj.getJSONObject("Product").getString("ShortDescription")
                ProductDetailTlt.text = msg.obj.getJSONObject("Product").getString("ProductName")

                // The brand block is hidden when the reply has no Brand object, and also below
                // when BrandId is zero or negative; brandId is still stored in that case.
                if (msg.obj.getJSONObject("Brand")==null){
                    ProductDetailShoppAll.visibility = View.GONE
                } else{
                    ProductDetailShoppAll.visibility = View.VISIBLE
                    msg.obj.getJSONObject("Brand").getString("BrandName")?.let {
                        viewModel.brandName = it
                        ProductDetailShoppName.text = viewModel.brandName
                    }
                    val brandId = msg.obj.getJSONObject("Brand").getIntValue("BrandId")
                    if ( brandId <= 0){
                        ProductDetailShoppAll.visibility = View.GONE
                    }
                    viewModel.brandId = brandId
                    msg.obj.getJSONObject("Brand").getString("BrandDescription")?.let {
                        ProductDetailShoppPresent.text = it
                    }
                    msg.obj.getJSONObject("Brand").getString("BrandLogo")?.let {
                        GlideUtils.loadImage(this@ProductDetailsActivity,"http://shop.example/$it",ProductDetailShoppIcon)
                    }
                }

                // The specification row is shown if any of Color, Size or Version has entries;
                // when all are empty its visibility is not changed here.
                if (msg.obj.getJSONArray("Color").isNotEmpty()){
                    ProductDetailNormTlt.visibility = View.VISIBLE
                    ProductDetailNormContent.visibility = View.VISIBLE
                }
                if (msg.obj.getJSONArray("Size").isNotEmpty()){
                    ProductDetailNormTlt.visibility = View.VISIBLE
                    ProductDetailNormContent.visibility = View.VISIBLE
                }

                if (msg.obj.getJSONArray("Version").isNotEmpty()){
                    ProductDetailNormTlt.visibility = View.VISIBLE
                    ProductDetailNormContent.visibility = View.VISIBLE
                }

                // Default label from the first entry of each non-empty list, e.g. Color
                // [{Value:"Red"}] with empty Size and Version gives "Red/", trimmed below to
                // "Red".
                val colorSizeVersion = "${if(msg.obj.getJSONArray("Color")?.let { it.isNotEmpty() } == true) "${msg.obj.getJSONArray("Color").getJSONObject(0).getString("Value")}/" else ""}" +
                        "${if(msg.obj.getJSONArray("Size")?.let { it.isNotEmpty() } == true) "${msg.obj.getJSONArray("Size").getJSONObject(0).getString("Value")}/" else ""}" +
                        "${if(msg.obj.getJSONArray("Version")?.let { it.isNotEmpty() } == true) msg.obj.getJSONArray("Version").getJSONObject(0).getString("Value") else ""}"
                var result = colorSizeVersion
                if (result.endsWith("/")) {
                    result = result.substring(0, result.length - 1)
                }
                ProductDetailNormContent.text = result
                // Starts at MinSalePrice; choosing a specification later replaces it with that
                // choice's price.
                ProductDetailMoney.setText("￥${msg.obj.getJSONObject("Product").getString("MinSalePrice")}")
                ProductDetailOriginalPrice.setText("原价：￥${msg.obj.getJSONObject("Product").getString("MarketPrice")}")

                // The description HTML goes through loadHtml before loading; with a null base URL,
                // relative links in it have no host to resolve against.
                ProductDetailWebView.loadDataWithBaseURL(null, viewModel.loadHtml(msg.obj.getJSONObject("Product").getString("ProductDescription")), "text/html", "charset=UTF-8", null)
            }
        }
    }
    // Resets the bar settings and makes the status bar transparent so the banner can draw beneath
    // it, which is why the back button gets extra top margin.
    override fun ImmersionBar() {
        super.ImmersionBar()
        ImmersionBar.with(this).apply {
            reset()
            transparentStatusBar()
            init()
        }
    }
}
