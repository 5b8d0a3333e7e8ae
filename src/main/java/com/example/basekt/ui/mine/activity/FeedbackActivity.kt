/*
 * This feedback form checks its contact fields locally, and passing submit only shows a toast. The
 * contact labels are filled from view model values after init runs.
 */
package com.example.basekt.ui.mine.activity

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.utils.TopBar
import com.example.basekt.ui.mine.viewmodel.FeedbackViewModel

class FeedbackActivity : BaseActivity<FeedbackViewModel>() {
    override fun initDataAndView() {
        // init runs first so contactNumber and contactPerson are set before they are read at the
        // end of this method.
        viewModel.init()
        findViewById<TopBar>(R.id.TopBar).addLeftBackBtn().setOnClickListener  {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.FeedbackSubmit).setOnClickListener  {
            // The checks run in order and stop at the first failure, showing one toast.
            if (findViewById<AppCompatEditText>(R.id.FeedbackContactPersonContent).text.isNullOrEmpty())
            {
                ToastUtils.showShort("请输入联系人姓名")
                return@setOnClickListener
            }
            if (findViewById<AppCompatEditText>(R.id.FeedbackPhoneContent).text.isNullOrEmpty())
            {
                ToastUtils.showShort("请输入联系方式")
                return@setOnClickListener
            }
            // Only the length is checked. Any 11 characters pass, for example "abcdefghijk", while
            // a 10-digit number fails.
            if (findViewById<AppCompatEditText>(R.id.FeedbackPhoneContent).text.toString().length!=11)
            {
                ToastUtils.showShort("请输入正确的联系方式")
                return@setOnClickListener
            }
            // Passing all three checks only shows this toast; no request is made here.
            ToastUtils.showShort("提交")
        }

        // These labels take values that init set on the view model.
        findViewById<AppCompatTextView>(R.id.FeedbackPhoneTlt).setText(viewModel.contactNumber)
        findViewById<AppCompatTextView>(R.id.FeedbackContactPersonTlt).setText(viewModel.contactPerson)
    }


    override fun layoutId(): Int {
        return R.layout.activity_feedback
    }

}
