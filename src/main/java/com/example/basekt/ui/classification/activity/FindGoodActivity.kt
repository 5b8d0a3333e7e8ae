/*
 * Shows a product consultation form and closes when the back image is tapped. viewModel.addView
 * builds the consultation-type options into the flex layout from mFlexList. The submit button
 * shows a short toast with how many entries viewModel.Select returns from that same list.
 */
package com.example.basekt.ui.classification.activity

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.ui.classification.viewmodel.FindGoodViewModel
import com.google.android.flexbox.FlexboxLayout

class FindGoodActivity : BaseActivity<FindGoodViewModel>() {
    override fun layoutId(): Int { return R.layout.activity_find_good }
    override fun initDataAndView() {
        findViewById<AppCompatImageView>(R.id.CommodityListBack).setOnClickListener {
            finish()
        }
        //提交申请
        findViewById<AppCompatTextView>(R.id.SubmitNow).setOnClickListener {
            ToastUtils.showShort("提交--"+viewModel.Select(viewModel.mFlexList).size)
        }

        findViewById<AppCompatTextView>(R.id.ConsultationProductsTlt).text="东成DCA 电锤锤镐两用Z1C-FF02-28 960W"
        findViewById<AppCompatTextView>(R.id.ConsultationProductsModel).text="型   号：Z1C-FF02-28"
        findViewById<AppCompatTextView>(R.id.ConsultationProductsOrderNumber).text="订货号：01302150140"
        findViewById<AppCompatTextView>(R.id.ConsultationProductsMoney).text="￥980.00"

        // The same mFlexList is passed here and to Select on submit, so both work on one list held
        // by the view model.
        viewModel.addView(findViewById<FlexboxLayout>(R.id.TypeOfConsultationFlex), this, viewModel.mFlexList)

    }

}
