/*
 * Holds six fixed, unchecked tag beans and renders any list of such beans as toggleable text chips
 * in a FlexboxLayout. addView builds one TextView per bean and styles it from the bean's isCheck
 * flag. Tapping a chip flips that flag on the bean itself, so the list passed in is the shared
 * state. Select reads the same flags and returns the checked beans, so it sees taps only when
 * given the list that addView rendered.
 */
package com.example.basekt.ui.classification.viewmodel

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.example.basekt.Bean.FindGoodBean
import com.example.basekt.R
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.utils.SystemUtil
import com.google.android.flexbox.FlexboxLayout

class FindGoodViewModel: BaseViewModel() {

    var  mFlexList= mutableListOf<FindGoodBean>()

    init {
        mFlexList.add(FindGoodBean("价格",false))
        mFlexList.add(FindGoodBean("货期",false))
        mFlexList.add(FindGoodBean("安装",false))
        mFlexList.add(FindGoodBean("配送",false))
        mFlexList.add(FindGoodBean("调试",false))
        mFlexList.add(FindGoodBean("其他",false))
    }

    fun addView(flexbox: FlexboxLayout, context: Context, data: MutableList<FindGoodBean>){
        // Clearing first lets addView be called again for the same flexbox without duplicating
        // chips.
        flexbox.removeAllViews()

        data.forEach {

            val itemTextView = TextView(context)
            itemTextView.text = it.tlt
            itemTextView.setPadding(SystemUtil.dp2px(8), SystemUtil.dp2px( 3),  SystemUtil.dp2px(8), SystemUtil.dp2px(3))
            // Either branch below overwrites this colour, so only the checked or unchecked colour
            // is ever shown.
            itemTextView.setTextColor(Color.BLACK)
            itemTextView.textSize = 12f
            if (it.isCheck){
                itemTextView.setBackgroundResource(R.drawable.shape_green_radio_3)
                itemTextView.setTextColor(Color.parseColor("#029E8E"))
            }else{
                itemTextView.setBackgroundResource(R.drawable.shape_gray_radio_3)
                itemTextView.setTextColor(Color.parseColor("#333333"))
            }

            // The lambda captures this bean, so the toggle writes through to the caller's list and
            // restyles the chip exactly as the initial setup does.
            itemTextView.setOnClickListener { v->
                it.isCheck = !it.isCheck
                if (it.isCheck){
                    itemTextView.setBackgroundResource(R.drawable.shape_green_radio_3)
                    itemTextView.setTextColor(Color.parseColor("#029E8E"))
                }else{
                    itemTextView.setBackgroundResource(R.drawable.shape_gray_radio_3)
                    itemTextView.setTextColor(Color.parseColor("#333333"))
                }
            }

            flexbox.addView(itemTextView)


            // Read after addView because the flexbox supplies the child's default params when it
            // is added. The type check skips margins for any other params type. The margins are
            // 12dp on the left and top and none elsewhere.
            val layoutParams = itemTextView.layoutParams
            if (layoutParams is FlexboxLayout.LayoutParams) {
                layoutParams.setMargins(ConvertUtils.dp2px(12F), ConvertUtils.dp2px(12F), 0,0)
                itemTextView.layoutParams = layoutParams
            }

        }

    }


     /**
      * Keeps input order. A null or empty list, or one with no checked beans, gives a new empty
      * list.
      */
     fun Select(
        data: MutableList<FindGoodBean>?
    ): MutableList<FindGoodBean> {
         val FindWhat =mutableListOf<FindGoodBean>()
        if (!data.isNullOrEmpty()){
            data.forEach {
                if (it.isCheck){
                    FindWhat.add(it)
                }
            }
        }

         return FindWhat
    }


}
