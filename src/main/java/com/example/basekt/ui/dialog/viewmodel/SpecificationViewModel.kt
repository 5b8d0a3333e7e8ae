/*
 * Drives a product specification picker: it fills FlexboxLayout groups with selectable option
 * chips, tracks the checked option of each group and derives a SKU key and price from them. init
 * loads the SKU table that addView later searches, so it should run before any group is built.
 * Each addView call handles one group, chosen by turn, and rebuilds the whole group after every
 * click. PostAddProductToCart sends whatever SkuId the last rebuild composed.
 */
package com.example.basekt.ui.dialog.viewmodel

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.Bean.SkuArray
import com.example.basekt.Bean.SkuBean
import com.example.basekt.Bean.Version
import com.example.basekt.R
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.SystemUtil
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SpecificationViewModel : BaseViewModel() {

    var mPrice = 0.0
    var productId = 0


    /**
     * Option ids of the checked chip in the colour, size and version groups, joined into SkuId;
     * each stays 0 until its group has a checked chip.
     */
    var SkuColorId = 0
    var SkuSizeId = 0
    var SkuVersionId = 0

    //用户选择属性默认是0  第一个
    var ColorSelect = 0
    var SizeSelect = 0
    var VersionSelect = 0

    var number = 1

    var  mFlexListColor :  MutableList<Version> = arrayListOf()
    var  mFlexListSize :  MutableList<Version> = arrayListOf()
    var  mFlexListVersion :  MutableList<Version> = arrayListOf()
    val SkuList : MutableList<SkuArray> = mutableListOf()
    /**
     * Key of the form productId_colorId_sizeId_versionId, e.g. product 12 with ids 3, 0 and 7
     * gives "12_3_0_7"; it is compared against SkuArray.skuId to find a price.
     */
    var SkuId = ""
    var mColor = ""
    var mColorAlias = ""
    var mSize = ""
    var mSizeAlias = ""
    var mVersion = ""
    var mVersionAlias = ""

    /**
     * Copies the fastjson object into SkuBean through a Gson round trip and appends its skuArray
     * to SkuList. The price is set from the entry whose skuId equals the current SkuId; with no
     * match, mPrice and the text stay unchanged.
     */
    fun init(Skujson: JSONObject, textView: AppCompatTextView) {
        val bean = Gson().fromJson<SkuBean>(Gson().toJson(Skujson), object : TypeToken<SkuBean>(){}.type)
        bean.skuArray?.let {
            SkuList.addAll(it)
            for (i in SkuList.indices) {
                if(SkuList[i].skuId==SkuId){
                    mPrice = SkuList[i].price
                    textView.text = "￥"+SkuList[i].price
                }
            }
        }
    }

    /**
     * turn selects the group: 1 colour, 2 size, 3 version. Other values still build chips but
     * store no ids or names.
     */
    fun addView(flexbox: FlexboxLayout, context: Context, mList: List<Version>?, SpecificationDialogShopMoney: AppCompatTextView, turn: Int, jsonPrice: Double) {
        // Composed before the empty check so a group with no options still leaves a key built from
        // the current ids.
        SkuId = "${productId}_${SkuColorId}_${SkuSizeId}_${SkuVersionId}"
        flexbox.removeAllViews()
        if (mList.isNullOrEmpty()) {
            // A group without options falls back to the caller's base price.
            mPrice = jsonPrice
            SpecificationDialogShopMoney.text = "￥$jsonPrice"
            return
        }

        mList?.forEachIndexed { index, version ->
            val textView = TextView(context)
            textView.text = version.value
            textView.setPadding(SystemUtil.dp2px(8), SystemUtil.dp2px(3), SystemUtil.dp2px(8), SystemUtil.dp2px(3))
            textView.setTextColor(Color.BLACK)
            textView.textSize = 12f
            if (version.isCheck) {
                textView.setBackgroundResource(R.drawable.shape_green_radio_3)
                textView.setTextColor(Color.parseColor("#029E8E"))

                when (turn) {
                    1 -> {
                        SkuColorId = version.skuId
                        mColor = version.value
                        ColorSelect = index
                    }
                    2 -> {
                        SkuSizeId = version.skuId
                        mSize = version.value
                        SizeSelect = index
                    }
                    3 -> {
                        SkuVersionId = version.skuId
                        mVersion = version.value
                        VersionSelect = index
                    }
                }
                SkuId = "${productId}_${SkuColorId}_${SkuSizeId}_${SkuVersionId}"

                // Linear search over SkuList in which the last match wins; with no match, the
                // previous price stays shown.
                for (i in SkuList.indices) {
                    if(SkuList[i].skuId==SkuId){
                        mPrice = SkuList[i].price
                        SpecificationDialogShopMoney.text = "￥$mPrice"
                    }
                }
            } else {
                textView.setBackgroundResource(R.drawable.shape_gray_radio_3)
                textView.setTextColor(Color.parseColor("#333333"))
            }
            // All checks are cleared first, so the toggle always leaves the tapped chip checked. A
            // tap on a checked chip keeps it selected.
            textView.setOnClickListener {
                mList?.forEach {
                    it.isCheck = false
                }
                version.isCheck = !version.isCheck
                //重新生成一次
                addView(flexbox, context, mList, SpecificationDialogShopMoney, turn, jsonPrice)
            }
            flexbox.addView(textView)
            val layoutParams = textView.layoutParams
            // Margins are applied only once addView has given the chip Flexbox layout params.
            if (layoutParams is FlexboxLayout.LayoutParams) {
                layoutParams.setMargins(ConvertUtils.dp2px(13f), ConvertUtils.dp2px(13f), 0, 0)
                textView.layoutParams = layoutParams
            }
        }
    }

    //返回选中值
    fun Select(list: List<Version>?): Int {
        // Returns the skuId of the last checked option, or 0 for a null, empty or unchecked list.
        var skuid=0
        if (list.isNullOrEmpty()) {
            return skuid
        }
        list.forEachIndexed { index, version ->
            if(version.isCheck)
            {
                skuid = version.skuId
            }
        }
        return skuid
    }

    //加入购物车
    fun PostAddProductToCart( skuCount:Int) =  launchJSONrGo(
        {
            // Uses the SkuId from the latest addView pass, so every group must have been built
            // first.
            myService.PostAddProductToCart(SkuId,skuCount,SPUtils.getInstance().getString("userkey"))
        },
        {
            // Success is posted as a Message with code 1 and arg1 1, carrying the response object.
            defUI.msgEvent.postValue(Message(1,obj =it,arg1 = 1))
        },

        { error ->
            defUI.toastEvent.postValue(error.errMsg)
        },
        {},
        true
   )




}
