/*
 * Draws the home page's top modules: each LModule row holds a grid, a banner, a large ad image and
 * a HomeView, and convert shows a subset of them by item.type, filling the grid with
 * HomeTypeAdapter (type 8) or HomeAdAdapter (type 21) and the banner with HomeBannerAdapter (type
 * 9). Taps on grid cells and on the ad all go through onClick, which reads each Dataset's linkType
 * and link to open a web page, a product list, a product page, the dialer or another bottom tab.
 * Product routes check the stored userkey first and send logged-out users to LogInActivity with
 * the same extras plus a login_index.
 */
package com.example.basekt.ui.home.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.Dataset
import com.example.basekt.Bean.LModule
import com.example.basekt.R
import com.example.basekt.base.app.BaseApplication
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.ui.MainActivity
import com.example.basekt.ui.classification.activity.CommodityListActivity
import com.example.basekt.ui.classification.activity.ProductDetailsActivity
import com.example.basekt.ui.mine.activity.WebActivity
import com.example.basekt.ui.signIn.LogInActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator

class HomeTopAdapter(data: MutableList<LModule>?) : BaseQuickAdapter<LModule, BaseViewHolder>(
    R.layout.item_home_top, data){

    /**
     * Views are fetched on every bind because holders are reused; a type other than 8, 9 or 21, or
     * a null dataset, changes nothing, so the row keeps whatever visibility the reused holder last
     * had.
     */
    override fun convert(holder: BaseViewHolder, item: LModule) {
        val ss: RecyclerView = holder.getView(R.id.TypeRecyclerHome)
        val banner: Banner<String, HomeBannerAdapter> =
            holder.getView(R.id.BannerHome)
        val ad:AppCompatImageView = holder.getView(R.id.AdTopHome)
        val home:View = holder.getView(R.id.HomeView)
        when (item.type) {
            8->{
                item.content.dataset?.run {
                    // A 4-column grid with both scroll directions turned off; a new adapter and
                    // manager are built on every bind.
                    val manager = object : GridLayoutManager(BaseApplication.application, 4){
                        override fun canScrollVertically() = false
                        override fun canScrollHorizontally() = false
                    }
                    val adapter:HomeTypeAdapter = HomeTypeAdapter(null)
                    banner.visibility = View.GONE
                    ss.visibility = View.VISIBLE
                    ad.visibility = View.GONE
                    home.visibility = View.GONE
                    ss.adapter = adapter
                    ss.layoutManager = manager
                    // The clicked entry is read back from the adapter's data, which setList below
                    // fills with this dataset.
                    adapter.setOnItemClickListener{adapter,_,position ->
                        onClick(adapter.data[position] as Dataset,context)
                    }
                    adapter.setList(this)
                }
            }
            9->{
                item.content.dataset?.run {
                    // Only each entry's pic goes to the banner; titles and links are not kept, so
                    // banner pages have no click route here.
                    val listUrls:ArrayList<String> = ArrayList()
                    this.iterator().forEach {
                        listUrls.add(it.pic)
                    }
                    banner.setAdapter(HomeBannerAdapter(listUrls))
                    // The sizes and colours below go to the indicator's own settings, so the
                    // RectangleIndicator is set first.
                    banner.indicator = RectangleIndicator(banner.context)
                    banner.setIndicatorRadius(2)
                    banner.setIndicatorSelectedWidth(13)
                    banner.setIndicatorHeight(5)
                    banner.setIndicatorSelectedColorRes(R.color.text_select)
                    banner.setIndicatorNormalColor(Color.parseColor("#FFFFFF"))
                    banner.setIndicatorNormalWidth(5)
                    banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                    banner.visibility = View.VISIBLE
                    ss.visibility = View.GONE
                    ad.visibility = View.GONE
                    home.visibility = View.VISIBLE
                }
            }
            21->{
                // An empty dataset has no large ad, so it is drawn like a missing one.
                item.content.dataset?.takeIf { it.isNotEmpty() }?.run {
                    // Three columns for the remaining ads, with scrolling turned off as in type 8.
                    val manager = object : GridLayoutManager(BaseApplication.application, 3){
                        override fun canScrollVertically() = false
                        override fun canScrollHorizontally() = false
                    }
                    val adapter:HomeAdAdapter = HomeAdAdapter(null)
                    banner.visibility = View.GONE
                    ad.visibility = View.VISIBLE
                    ss.visibility = View.VISIBLE
                    home.visibility = View.VISIBLE
                    ss.adapter = adapter
                    ss.layoutManager = manager
                        // Entry 0 is the large ad: its pic fills the ad view and tapping it routes
                        // that entry, while the grid gets the rest, so a 4-entry dataset shows one
                        // large ad and 3 cells, and a 1-entry dataset an empty grid.
                        GlideUtils.loadImage(context,item.content.dataset!![0].pic,ad)
                    adapter.setOnItemClickListener{adapter,_,position ->
                            onClick((adapter.data[position] as Dataset),context)
                        }
                        adapter.setList(this.subList(1,this.size))
                        ad.setOnClickListener{
                            onClick(item.content.dataset!![0],context)
                        }
                }
            }
        }
    }

    /**
     * Routes a tapped Dataset by linkType, and any other linkType does nothing; activity is the
     * adapter's context passed in, so type 8 acts only when that context is a MainActivity.
     */
    private fun onClick(data: Dataset, activity: Context?) {
        when(data.linkType){
            8->{
                if(activity is MainActivity) {
                    val signMap = SPUtils.getInstance().getString("userkey", "")

                    val bundle = Bundle()
                    val url = data.link

                    if (url.startsWith("http://") || url.startsWith("https://")) {//外部连接
                        bundle.run {
                            putString("title", "外部连接")
                            putString("url", url)
                        }
                        activity.startActivity(
                            WebActivity::class.java,
                            bundle
                        )
                    } else {//商品列表
                        if (signMap.isNullOrBlank()){
                            // Login gets login_index 4 along with the same list extras as the
                            // direct route below.
                            bundle.putInt("login_index", 4)
                            bundle.putString("commodity_name",data.showtitle)
                            // Integer.parseInt throws NumberFormatException when link is not a
                            // plain integer; b_id is -1 on both list routes.
                            bundle.putInt("c_id",Integer.parseInt(data.link))
                            bundle.putInt("b_id",-1)
                            context.startActivity(
                                Intent(context, LogInActivity::class.java).putExtras(bundle)
                            )
                            return
                        }
                        bundle.putString("commodity_name",data.showtitle)
                        bundle.putInt("c_id",Integer.parseInt(data.link))
                        bundle.putInt("b_id",-1)
                        context.startActivity(
                            Intent(
                                context,
                                CommodityListActivity::class.java
                            ).putExtras(bundle)
                        )
                    }
                }
            }
            1 ->{//商品
                // The product id is the last /-separated segment of link, so a link ending in /123
                // gives 123, and a link with no slash is parsed whole.
                val stringArray =  data.link.split("/").toTypedArray()
                val bundle = Bundle()
                // Logged-out users go to LogInActivity with login_index 3 and the product id, the
                // same extras HomeSellWellAdapter sends.
                if (SPUtils.getInstance().getString("userkey", "").isNullOrBlank()){
                    bundle.putInt("login_index", 3)
                    bundle.putInt("commodity_id", Integer.parseInt(stringArray[stringArray.size-1]))
                    context.startActivity(
                        Intent(
                            context,
                            LogInActivity::class.java
                        ).putExtras(bundle)
                    )
                   return
                }
                bundle.putInt("commodity_id", Integer.parseInt(stringArray[stringArray.size-1]))
                activity?.startActivity(
                    Intent(
                        activity, ProductDetailsActivity::class.java
                    ).putExtras(bundle)
                )
            }
            23 -> {
                // 拨打链接中的号码
                val intent = Intent(Intent.ACTION_DIAL, (Uri.parse("tel:${data.link}")))
                activity?.startActivity(intent)
            }
            26 -> {
                // 切换到底部导航的第二个标签
                if(activity is MainActivity){
                    // Setting selectedItemId to the id of menu item 1 acts like a user tap on that
                    // tab, so the view's item-selected listener runs.
                    activity.findViewById<BottomNavigationView>(R.id.BottomNavigation).selectedItemId = activity.findViewById<BottomNavigationView>(R.id.BottomNavigation).menu.getItem(1).itemId
                }
            }
        }
    }
}
