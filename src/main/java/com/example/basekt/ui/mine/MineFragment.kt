/*
 * Drives the user's profile screen. lazyLoadData hands the view model's manger and typeAdapter to
 * the MineType list, registers the click handlers, and binds pull-to-refresh to viewModel.getUser.
 * onResume starts a refresh each time the fragment comes back, so the profile reloads after
 * returning from the screens it opens. Results come back through handleEvent as message codes: 0
 * stops the refresh, 1 fills the profile views, and 2 clears stored preferences and closes the
 * host activity.
 */
package com.example.basekt.ui.mine

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseFragment
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.ui.dialog.ConsumerHotlineDialog
import com.example.basekt.ui.mine.activity.AccountManagementActivity
import com.example.basekt.ui.mine.activity.FeedbackActivity
import com.example.basekt.ui.mine.activity.MessageActivity
import com.example.basekt.ui.mine.activity.MyAddressActivity
import com.example.basekt.ui.mine.activity.ServiceDescriptionActivity
import com.example.basekt.ui.mine.activity.WebActivity
import com.example.basekt.ui.mine.viewmodel.MineViewModel
import kotlinx.android.synthetic.main.fragment_mine.*
import java.text.DecimalFormat

/**
 * 我的
 */
class MineFragment : BaseFragment<MineViewModel>() {

    override fun layoutId(): Int = R.layout.fragment_mine

    override fun initImmersionBar() {
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        viewModel.init()
        MineType.layoutManager = viewModel.manger
        MineType.adapter = viewModel.typeAdapter
        // Called after the adapter is attached, so the listeners are set on views that already
        // exist when lazy loading runs.
        ClickListener()

        // getUser's outcome arrives in handleEvent as code 0 or 1, and both branches call
        // finishRefresh so the refresh header does not stay open.
        SmartRefresh.setOnRefreshListener {
            viewModel.getUser()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so edits made in AccountManagementActivity or
        // MyAddressActivity appear on return.
        SmartRefresh.autoRefresh()
    }


    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code) {
            //失败
            0 -> {
                SmartRefresh.finishRefresh()
            }
            //获取当前用户信息
            1 -> {
                // At least one integer digit and exactly two decimals, e.g. 1234.5 becomes
                // "1234.50" and 0.5 becomes "0.50".
                val df = DecimalFormat("######0.00")
                SmartRefresh.finishRefresh()
                val photo = msg.obj.getString("Photo")
               GlideUtils.headPortrait(requireActivity(),photo,MineAvatar)
                MineName.text = msg.obj.getString("Nick")
                MineOddNumber.text = msg.obj.getIntValue("AllOrders").toString()
                MinePhone.text = msg.obj.getString("CellPhone")
                MineConsumption.text =  "￥"+df.format(msg.obj.getDoubleValue("TotalAmount"))
            }

            //点击退出
            2 -> {
                //退出登录
                SPUtils.getInstance().clear()
                // This path clears every preference, while the SignOut dialog removes only userkey
                // and UserId.
                activity?.finish()
            }


        }

    }


    fun ClickListener() {
        TopRemind.setOnClickListener {
            startActivity(Intent(activity, MessageActivity::class.java))
        }
        //意见反馈
        MineFeedback.setOnClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java))
        }
        //服务说明
        MineServiceDescription.setOnClickListener {
            startActivity(Intent(activity, ServiceDescriptionActivity::class.java))
        }
        //关于我们
        MineAboutUs.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "关于我们")
            startActivity(Intent(activity, WebActivity::class.java).putExtras(bundle))
        }
        //退出登录
        SignOut.setOnClickListener {
            // If the fragment is detached, context is null and no dialog is built.
            context?.let { context ->
                AlertDialog.Builder(context)
                        .setMessage("是否退出app")
                        .setCancelable(false)
                        .setPositiveButton("退出") { _, _ ->
                            //退出登录
                            SPUtils.getInstance().remove("userkey")
                            // Only these two keys are removed, so any other stored preferences
                            // stay in place after this logout.
                            SPUtils.getInstance().remove("UserId")
                            activity?.finish()

                        }
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog.dismiss()
                        }.create()
                        .apply {
                            // A dialog fresh from create() is not showing yet, so this check
                            // passes on each click.
                            if (!this.isShowing) {
                                // The window is resized after show(). On a 1080px-wide screen the
                                // width becomes 972px, and -2 makes the height wrap its content.
                                show()
                                //弹窗宽度为屏幕宽度的90%
                                window?.setLayout((ScreenUtils.getAppScreenWidth() * 0.9).toInt(), -2)
                            }
                        }
            }
        }

        //个人信息
        MineAvatar.setOnClickListener {
            // The avatar, name and phone views all open the same account screen.
            startActivity(Intent(activity, AccountManagementActivity::class.java))
        }
        MineName.setOnClickListener {
            startActivity(Intent(activity, AccountManagementActivity::class.java))
        }
        MinePhone.setOnClickListener {
            startActivity(Intent(activity, AccountManagementActivity::class.java))
        }
        //地址管理
        MineAddressManagement.setOnClickListener {
            startActivity(Intent(activity, MyAddressActivity::class.java))
        }

        //客服热线
        consumerHotline.setOnClickListener {
            ConsumerHotlineDialog().show(childFragmentManager,"ConsumerHotlineDialog")
        }
    }

}
