/*
 * Shows a product's color, size and version options with a quantity stepper in a full-width dialog
 * pinned to the bottom of the screen, then acts on the choice according to Type. initView turns
 * the product JSON into a ProductBean through Gson, seeds the view model with the starting indexes
 * and option lists, builds the option views, and composes a SkuId from the product id and the
 * current selections. The submit button branches on Type: 1 opens ShoppBuyActivity with the
 * selection as JSON, 2 asks the view model to add it to the cart, and 3 reports it through
 * listener. The selections, the quantity and the price all live in SpecificationViewModel, which
 * these click handlers read and change.
 */
package com.example.basekt.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.Bean.ProductBean
import com.example.basekt.Bean.Shop
import com.example.basekt.Bean.ShoppCart
import com.example.basekt.R
import com.example.basekt.base.app.BaseDialogFragment
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.ui.dialog.viewmodel.SpecificationViewModel
import com.example.basekt.ui.shoppingCart.activity.ShoppBuyActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SpecificationDialog() : BaseDialogFragment<SpecificationViewModel>() {
    // The data and choices ride in the arguments, so a dialog that the system recreates keeps them.
    constructor(
        json: JSONObject, Skujson: JSONObject,
        Type: Int, mColor: Int, mSize: Int, mVersion: Int,
    ) : this() {
        arguments = bundleOf("json" to json, "Skujson" to Skujson, "Type" to Type,
            "mColor" to mColor, "mSize" to mSize, "mVersion" to mVersion)
    }
    /**
     * Each getter reads the arguments again on every access. If the key is missing, or the
     * fragment was built with the no-arg constructor, requireArguments or the non-null cast
     * throws.
     */
    val mData get() = requireArguments().getSerializable("json") as JSONObject
    val SkuData get() = requireArguments().getSerializable("Skujson") as JSONObject
    val Type get() = requireArguments().getInt("Type")
    val mColor get() = requireArguments().getInt("mColor")
    val mSize get() = requireArguments().getInt("mSize")
    val mVersion get() = requireArguments().getInt("mVersion")

    override fun layoutId(): Int {
        return R.layout.dialog_specification
    }

    /**
     * Builds a plain Dialog with the AdDialog style and no title, and leaves it open on outside
     * touches. When the fragment has no activity, it falls back to the base dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            Dialog(it, R.style.AdDialog).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.dialog_specification)
                setCanceledOnTouchOutside(false)
                window?.let { w ->
                    val params: WindowManager.LayoutParams? = w.attributes
                    // The attributes are changed and then assigned back, so the window applies the
                    // bottom gravity and full width.
                    params?.gravity = Gravity.BOTTOM
                    params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    w.attributes = params
                }
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A recreated dialog closes: an update dialog's listener is gone, and the kept view model
        // would show each option twice and a count out of step with its text.
        if (savedInstanceState != null) dismiss()
        // The fastjson object is written out as JSON text and read back as ProductBean, so
        // ProductBean's field names must match the product JSON's keys.
        val dData = Gson().toJson(mData)
        /***
         * 将 mutableMap 类型转换成 ProductBean 类型
         */
        val mProduct: ProductBean = Gson().fromJson(dData, object : TypeToken<ProductBean>() {}.type)
        /***
         * 获取默认选中的 颜色、尺寸、版本
         */
        viewModel.ColorSelect = mColor
        viewModel.SizeSelect = mSize
        viewModel.VersionSelect = mVersion

        requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogSubmit)
            .setOnClickListener {
                when (Type) {
                    //购买
                    1 -> {
                        // The buy screen gets the one-shop list from getSelectedData as a JSON
                        // string, plus type 1.
                        val bundle = Bundle()
                        bundle.putString(
                            "shopping_cart_data",
                            Gson().toJson(
                                viewModel.let { it1 ->
                                    getSelectedData(
                                        mProduct.product.imagePath[0],
                                        mProduct.product.productName,
                                        it1.mPrice.toString(),
                                        mProduct.shop.id.toString(),
                                        mProduct.shop.name,
                                        it1.SkuId
                                    )
                                }
                            )
                        )
                        bundle.putInt("type", 1)
                        startActivity(Intent(context, ShoppBuyActivity::class.java).putExtras(bundle))
                    }
                    //加入购物车
                    2 -> {
                        viewModel.let {
                            // The quantity is parsed from the displayed text rather than taken
                            // from viewModel.number. The two agree while only the minus and plus
                            // handlers change that text.
                            it.PostAddProductToCart(
                                requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopNumber).text.toString()
                                    .toInt()
                            )
                        }
                        // Stays open until the server answers; handleEvent closes it on success.
                        return@setOnClickListener
                    }
                    //更新
                    3 -> {
                        // listener is lateinit; without this check, type 3 with no listener set
                        // would throw. The dialog still closes either way.
                        if (this::listener.isInitialized) {
                            viewModel.let { it1 ->
                                listener.OnClick(
                                    it1.ColorSelect,
                                    it1.mColor,
                                    it1.SizeSelect,
                                    it1.mSize,
                                    it1.VersionSelect,
                                    it1.mVersion,
                                    it1.mPrice.toString()
                                )
                            }
                        }
                    }
                }

                // Runs after every branch but add to cart, including an unmatched Type.
                dismiss()
            }
        requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopLowe)
            .setOnClickListener {
                // The count never goes below 1. At 1, a tap shows the toast and leaves the count
                // at 1, but the text is still rewritten from number.
                if (viewModel.number <= 1) {
                    ToastUtils.showShort("数量不可小于1")
                } else {
                    viewModel.let {
                        it.number = it.number - 1
                    }
                }
                requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopNumber).text =
                    viewModel.number.toString()
            }
        requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopAdd)
            .setOnClickListener {
                viewModel.let {
                    // There is no upper limit. Each tap raises the count by one and refreshes the
                    // shown number.
                    it.number = it.number + 1
                }
                requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopNumber).text =
                    viewModel.number.toString()
            }
        requireView().findViewById<AppCompatImageView>(R.id.DialogClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopQuantity).text =
            "数量"
        requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopName).text =
            mProduct.product.productName
        requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopColor).text =
            mProduct.colorAlias
        requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopSize).text =
            mProduct.sizeAlias
        requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopVersion).text =
            mProduct.versionAlias

        // The product id is stored before the option lists are filled, so the view model has it
        // for the cart request and for Shop.
        viewModel.productId = mProduct.product.productId
        // A dimension with null or no options hides its label. Otherwise its options are appended
        // and the option at the seeded index is marked as checked.
        if (mProduct.color.isNullOrEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopColor)
                .visibility = View.GONE
        } else {
            viewModel.mFlexListColor.addAll(mProduct.color)
            viewModel.mFlexListColor.get(viewModel.ColorSelect).isCheck = true
        }
        if (mProduct.size.isNullOrEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopSize)
                .visibility = View.GONE
        } else {
            viewModel.mFlexListSize.addAll(mProduct.size)
            viewModel.mFlexListSize.get(viewModel.SizeSelect).isCheck = true
        }
        if (mProduct.version.isNullOrEmpty()) {
            requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopVersion)
                .visibility = View.GONE
        } else {
            viewModel.mFlexListVersion.addAll(mProduct.version)
            viewModel.mFlexListVersion.get(viewModel.VersionSelect).isCheck = true
        }
        // The same money view is passed to all three addView calls, and turn 1, 2 or 3 tells them
        // which dimension they belong to. If the fragment has no context, none of the option views
        // or the icon are set up.
        context?.let { c ->
            viewModel.addView(
                requireView().findViewById(R.id.SpecificationDialogShopColorFlex),
                c,
                viewModel.mFlexListColor,
                requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopMoney),
                turn = 1,
                mProduct.product.minSalePrice
            )
            viewModel.addView(
                requireView().findViewById(R.id.SpecificationDialogShopSizeFlex),
                c,
                viewModel.mFlexListSize,
                requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopMoney),
                turn = 2,
                mProduct.product.minSalePrice
            )
            viewModel.addView(
                requireView().findViewById(R.id.SpecificationDialogShopVersionFlex),
                c,
                viewModel.mFlexListVersion,
                requireView().findViewById<AppCompatTextView>(R.id.SpecificationDialogShopMoney),
                turn = 3,
                mProduct.product.minSalePrice
            )

            GlideUtils.loadImage(
                c,
                R.mipmap.shopp_cart,
                requireView().findViewById(R.id.SpecificationDialogShopIcon)
            )
        }

        // This runs after the three lists are filled, so Select reads the checked options. The
        // parts are joined with underscores, for example product id 12 gives "12_" followed by the
        // color, size and version results, each separated by "_".
        viewModel.SkuId =
            mProduct.product.productId
                .toString() + "_" +
                    viewModel.Select(viewModel.mFlexListColor) + "_" +
                    viewModel.Select(viewModel.mFlexListSize) + "_" +
                    viewModel.Select(viewModel.mFlexListVersion)

        // The aliases are kept in the view model so getSelectedData can copy them into Shop.
        viewModel.mColorAlias = mProduct.colorAlias
        viewModel.mSizeAlias = mProduct.sizeAlias
        viewModel.mVersionAlias = mProduct.versionAlias

        viewModel.let {
            // This comes last, after SkuId and the aliases are set, and gets the SKU JSON and the
            // money view.
            it.init(
                SkuData,
                requireView().findViewById(R.id.SpecificationDialogShopMoney)
            )
        }

    }

    /***
     * 回调
     */
    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        // Only code 1 shows the success toast and closes the dialog. Every other code goes only to
        // the base handler.
        when (msg.code) {
            1 -> {
                ToastUtils.showShort("添加成功")
                dismiss()
            }
        }
    }

    /***
     * 选中数据
     */
    fun getSelectedData(
        imageUrl: String,
        name: String,
        price: String,
        shopId: String,
        shopName: String,
        SkuId: String
    ): List<ShoppCart>? {
        // 创建一个存储选中数据的列表
        val selectedData = mutableListOf<ShoppCart>()

        // Builds a single Shop from the view model's color, size and version values, the quantity
        // and the product id, plus the arguments passed in. The fields this dialog does not know
        // are left null.
        viewModel.let {
            val shopMapProduct = mutableListOf<Shop>()
            shopMapProduct.add(
                Shop(
                    null,
                    null,
                    it.mColor,
                    it.mColorAlias,
                    it.number.toString(),
                    it.productId.toString(),
                    imageUrl,
                    null,
                    name,
                    price,
                    null,
                    null,
                    null,
                    null,
                    shopId,
                    null,
                    shopName,
                    it.mSize,
                    it.mSizeAlias,
                    SkuId,
                    0,
                    null,
                    null,
                    it.mVersion,
                    it.mVersionAlias,
                    true
                )
            )
            // The list was just given one element, so ShoppCart always gets that Shop, filed under
            // the shop name of its first entry.
            if (shopMapProduct.isNotEmpty()) {
                selectedData.add(
                    ShoppCart(
                        shopMapProduct, shopMapProduct[0].shopName
                    )
                )
            }
        }
        // With one ShoppCart added just above, the method returns a one-element list.
        return if (selectedData.isEmpty()) null else selectedData
    }


    /**
     * This must be assigned before a type 3 submit, or the selection is not reported anywhere.
     */
    lateinit var listener: ClickListener

    /**
     * For each of color, size and version, this receives the selected index together with the
     * matching value from the view model, followed by the price as a string.
     */
    interface ClickListener {
        fun OnClick(
            Color: Int,
            mColor: String,
            Size: Int,
            mSize: String,
            Version: Int,
            mVersion: String,
            price: String
        )
    }
}
