/*
 * Holds the shopping cart list adapter and reacts to its row callbacks. Each callback changes the
 * cart groups and their sku items in place, sets the child, childNum and refreshLocation flags,
 * and refreshes only the touched row with the group as payload. It then rebuilds the styled total
 * from every checked item. `init` must run before any clicks, because it wires the adapter
 * callbacks to the total text view and the select-all checkbox. Quantity changes and deletions are
 * sent to the service, `GetShoppingSide` fills the adapter, and results reach the screen through
 * `defUI` events.
 */
package com.example.basekt.ui.shoppingCart.viewmodel

import android.graphics.Color
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.Bean.Shop
import com.example.basekt.Bean.ShoppCart
import com.example.basekt.Bean.ShoppingCartBean
import com.example.basekt.R
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.SystemUtil
import com.example.basekt.base.utils.ToastUtils
import com.example.basekt.ui.shoppingCart.adapter.ShoppingCartAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.DecimalFormat

class ShoppingCartViewModel : BaseViewModel() {
    /**
     * The adapter starts with no data; `GetShoppingSide` replaces its contents through
     * `setNewInstance`.
     */
    val mAdapter = ShoppingCartAdapter(null)
    var Span: SpannableString? = null
    /**
     * This value is reset and summed again on every `CalculateTheTotalPrice` call, so it only
     * reflects the checked items at that moment.
     */
    var TotalPrice = 0F
    val onScrollListener = object : RecyclerView.OnScrollListener() {}
    /**
     * The text view and checkbox passed here are captured by every callback below, so call this
     * once before the list is shown.
     */
    fun init(
        textView: AppCompatTextView, CheckView: AppCompatCheckBox
    ) {
        // Index 3 is "￥", so the colour span covers "￥" and the amount, and the size span covers
        // "合计 ".
        Span = SpannableString("合计 ￥0.00")
        //金额部分字体颜色设置
        Span?.setSpan(
            ForegroundColorSpan(Color.parseColor("#ff3c2a")), 3, Span!!.length, 0
        )
        //合计字符前面两字符大小设置
        Span?.setSpan(
            AbsoluteSizeSpan(SystemUtil.dp2px(12)), 0, 3, 0
        )

        mAdapter.setOnclick(object : ShoppingCartAdapter.Onclick {
            override fun select(
                clickNum: Int, position: Int, mutableListOf: MutableList<ShoppCart>?
            ) {
                // This toggles one sku. The group counts as checked only if every sku in it is
                // checked, and select-all only if every group is. For example, a group with two
                // skus and one checked leaves both the group and select-all unchecked.
                mutableListOf?.let { it ->
                    it[clickNum].child = true
                    it[clickNum].mList[position].isCheck = !it[clickNum].mList[position].isCheck
                    // A value of 0 marks a check-state change, unlike the 1 that add and remove
                    // set for a quantity change.
                    it[clickNum].mList[position].refreshLocation = 0
                    it[clickNum].childNum = position
                    val isall = it[clickNum].mList.all { it.isCheck }
                    it[clickNum].isCheck = isall
                    CheckView.isSelected = it.all { it.isCheck }

                    // Passing the group as payload lets the adapter refresh just that row instead
                    // of rebinding the whole list.
                    mAdapter.notifyItemChanged(clickNum, it[clickNum])
                    textView.setText(CalculateTheTotalPrice())
                }
            }

            // Count is stored as a String and parsed with `toInt`, so a non-numeric count throws.
            // There is no upper limit here.
            override fun add(clickNum: Int, position: Int, mutableListOf: MutableList<ShoppCart>?) {
                mutableListOf?.let {
                    //数量
                    var count = it[clickNum].mList[position].count.toInt()
                    count += 1
                    //子数据定位并当前位置数量更改
                    it[clickNum].childNum = position
                    it[clickNum].child = true
                    //数据更改，刷新表示改为 1
                    it[clickNum].mList[position].count = count.toString() //新的数量放进去
                    it[clickNum].mList[position].refreshLocation = 1
                    mAdapter.notifyItemChanged(clickNum, it[clickNum]) //进行刷新
                    textView.setText(CalculateTheTotalPrice()) // 总计重刷
                    // The local count and total are already updated before this request. A failed
                    // request only shows a toast.
                    PostUpdateCartItem(
                        it[clickNum].mList[position]
                    ) //更新接口需要传的一些数据
                }
            }

            // The group's new state is the opposite of the checkbox's selected state before the
            // click, and every sku in the group is forced to match it.
            override fun selectAll(
                position: Int, view: AppCompatCheckBox, mutableListOf: MutableList<ShoppCart>?
            ) {
                mutableListOf?.let { it ->
                    it[position].isCheck = !view.isSelected
                    //标记不是子布局改变
                    it[position].child = false
                    it.get(position).mList.forEach { shop ->
                        shop.isCheck = it[position].isCheck
                        shop.refreshLocation = 0
                    }
                    CheckView.isSelected = it.all { it.isCheck }
                    mAdapter.notifyItemChanged(position, it[position])
                    textView.setText(CalculateTheTotalPrice()) //总计刷新
                }
            }

            //数量-
            override fun remove(
                clickNum: Int, position: Int, mutableListOf: MutableList<ShoppCart>?
            ) {
                // A count of 1 or less is rejected with a toast and nothing changes. For example,
                // "1" stays "1", while "3" becomes "2" and is sent to the server.
                mutableListOf?.let { it ->
                    if (it[clickNum].mList[position].count.toInt() <= 1) {
                        ToastUtils.show("数量不能小于1")
                    } else {
                        //数量
                        var count = it[clickNum].mList[position].count.toInt()
                        count -= 1
                        //子数据定位并当前位置数量更改
                        it[clickNum].childNum = position
                        it[clickNum].child = true
                        //数据更改，刷新表示改为 1
                        it[clickNum].mList[position].count = count.toString()
                        it[clickNum].mList[position].refreshLocation = 1
                        mAdapter.notifyItemChanged(clickNum, it[clickNum]) //进行刷新
                        textView.setText(CalculateTheTotalPrice()) // 总计重刷
                        PostUpdateCartItem(it[clickNum].mList[position]) //更新接口需要传的一些数据
                    }
                }
            }

            //删除
            override fun delete(
                clickNum: Int, position: Int, mutableListOf: MutableList<ShoppCart>?
            ) {
                // The item is not removed locally. A successful delete posts `Message(2)` for the
                // observer to act on.
                mutableListOf?.let {
                    defUI.showDialog.call()
                    PostDeleteCartProduct(it[clickNum].mList[position].skuId) //删除接口需要传的skuid
                }
            }
        })
        // The global checkbox toggles first, then its new value is pushed to every group and every
        // sku, with one row notify per group.
        CheckView.setOnClickListener {
            //全选未选择全部变成选中，选中变成未选择
            CheckView.isSelected = !CheckView.isSelected
            //循环一级
            CheckView.isSelected.let { isZh ->
                //标记不是子布局改变
                mAdapter.data.forEachIndexed { index, shoppCart ->
                    shoppCart.isCheck = isZh  //同样的所有state也需要变成一样的
                    shoppCart.child = false
                    //下面是子项
                    shoppCart.mList.forEach {
                        it.refreshLocation = 0
                        it.isCheck = isZh
                    }
                    mAdapter.notifyItemChanged(index, shoppCart)
                }
            }
            textView.text = CalculateTheTotalPrice()
        }
    }

    /**计算总计*/
    fun CalculateTheTotalPrice(): SpannableString {
        // Resetting first prevents totals from piling up across repeated calls.
        TotalPrice = 0F
        mAdapter.data.forEach { ShoppCart ->
            ShoppCart.mList.forEach { mList ->
                if (mList.isCheck) {
                    // Price and count are Strings parsed on each call. For example, price "12.5"
                    // with count "2" adds 25.0.
                    TotalPrice += mList.price.toFloat() * mList.count.toInt()
                }
            }
        }
        // "#.00" has no leading zero, so 0.5 formats as ".50" and gets a "0" prefix to give
        // "0.50", while 25 gives "25.00". `DecimalFormat` rounds half-even by default.
        val str = "合计 ￥" + when {
            TotalPrice == 0F -> { // 如果总价等于零，显示数据0
                "0.00"
            }
            TotalPrice < 1 -> { //如果小于1，显示格式为 0.00
                val decimalFormat = DecimalFormat("#.00")
                "0" + decimalFormat.format(TotalPrice.toDouble())
            }
            else -> { //否则格式为.00
                val decimalFormat = DecimalFormat("#.00")
                decimalFormat.format(TotalPrice.toDouble())
            }
        }.toString()
        // The span is rebuilt with the same ranges as in `init`. Index 3 is where the currency
        // sign starts after the two-character label and the space.
        Span = SpannableString(str)

        //金额部分字体颜色设置
        Span?.setSpan(
            ForegroundColorSpan(Color.parseColor("#ff3c2a")), 3, str.length, 0
        )
        //合计字符前面两字符大小设置
        Span?.setSpan(
            AbsoluteSizeSpan(SystemUtil.dp2px(12)), 0, 3, 0
        )
        // The cast cannot fail, because `Span` was assigned a non-null `SpannableString` just
        // above.
        return Span as SpannableString
    }



    /**
     * The layout is inflated with the list as parent but not attached, so its layout params fit
     * the RecyclerView. The not-logged-in layout is reused with empty-cart text and image.
     */
    fun getErrorView(mRecyclerView: RecyclerView, context: Fragment): View {
        val errorView = context.layoutInflater.inflate(
            R.layout.view_not_logged_in,
            mRecyclerView,
            false
        )
        errorView.findViewById<AppCompatTextView>(R.id.GoToLogInLegend).setText("您的购物车内还没任何商品")
        errorView.findViewById<AppCompatTextView>(R.id.GoToLogIn).setText("去逛逛")
        errorView.findViewById<AppCompatImageView>(R.id.GoToLogInLogo)
            .setImageResource(R.mipmap.no_shopp)
        errorView.findViewById<AppCompatTextView>(R.id.GoToLogIn).setOnClickListener {
            // The button only shows a toast here.
            com.blankj.utilcode.util.ToastUtils.showShort("去逛逛")
        }
        return errorView
    }


    /**
     * 获取当前选中后的数据
     */
    fun getSelectedData(): MutableList<ShoppCart>? {
        // This builds new groups that hold only the checked skus. Each group is named after its
        // first checked sku's `shopName`, and groups with nothing checked are left out.
        val selectedList = mutableListOf<ShoppCart>()
        for (shoppCart in mAdapter.data) {
            val selectedSkuList = mutableListOf<Shop>()
            for (sku in shoppCart.mList) {
                if (sku.isCheck) {
                    selectedSkuList.add(sku)
                }
            }
            if (selectedSkuList.isNotEmpty()) {
                val filteredShoppCart = ShoppCart(
                    mList = selectedSkuList,
                    name = selectedSkuList[0].shopName
                )
                selectedList.add(filteredShoppCart)
            }
        }

        // Returns null rather than an empty list when nothing is checked, so callers must handle
        // null.
        return if (selectedList.isEmpty()) {
            null
        } else {
            selectedList
        }
    }


    /**
     * 获取购物车列表
     */
    fun GetShoppingSide(CheckView: AppCompatCheckBox) {
        // The request sends the stored user key and 0.
        launchJSONrGo(
            { myService.GetShoppingSide(SPUtils.getInstance().getString("userkey"), 0, ) },
            {
                val shoppingCartBean: ShoppingCartBean =
                    Gson().fromJson(Gson().toJson(it), object : TypeToken<ShoppingCartBean>() {}.type)
                var cartList = mutableListOf<ShoppCart>()
                // Each inner list becomes one unchecked group named by its first item's
                // `shopName`, so an empty inner list would throw.
                shoppingCartBean.shop.forEach { f ->
                    cartList.add(ShoppCart(f, f.get(0).shopName, false))
                }
                mAdapter.setNewInstance(cartList)
                // Fresh data arrives unchecked, so select-all is cleared to match.
                CheckView.isSelected = false
                // `Message(1)` is posted after a load and `Message(0)` when the lambda with
                // `errMsg` runs.
                defUI.msgEvent.postValue(Message(1))
            },
            {
                defUI.toastEvent.postValue(it.errMsg)
                defUI.msgEvent.postValue(Message(0))
            },
            { defUI.dismissDialog.call() },
            false
        )
    }



    /**
     * 删除购物车商品
     */
    fun PostDeleteCartProduct(ids: String) {
        launchJSONrGo(
            {
                // `ids` is a single `skuId` when called from the delete callback.
                myService.PostDeleteCartProduct(
                    ids,
                    SPUtils.getInstance().getString("userkey")
                )
            },
            {
                defUI.msgEvent.postValue(Message(2))
            },
            {
                defUI.toastEvent.postValue(it.errMsg)
                // The dialog opened by the delete callback is dismissed here and in the last
                // lambda, so it closes on error as well.
                defUI.dismissDialog.call()
            },
            {
                defUI.dismissDialog.call()
            },
            true
        )
    }

    /**
     * 更新购物车商品数量
     */
    fun PostUpdateCartItem(item: Shop) {
        // The body has the form {"userkey": ..., "skuids": [{"skuid": ..., "count": ...}]}, with
        // one entry for the changed sku, and count is sent as the stored String.
        val jsonArray = JSONArray()
        val jsonObject = JSONObject()
        val jsonObjectParams = JSONObject()
        jsonObject["skuid"] = item.skuId
        jsonObject["count"] = item.count
        jsonArray.add(jsonObject)
        jsonObjectParams["userkey"] = SPUtils.getInstance().getString("userkey")
        jsonObjectParams["skuids"] = jsonArray
        launchJSONrGo(
            { myService.PostUpdateCartItem(jsonObjectParams.toJSONString()) },
            {
            },
            { defUI.toastEvent.postValue(it.errMsg) },
            {

            },
            true
        )
    }

}
