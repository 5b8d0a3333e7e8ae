/*
 * Shows a splash screen with a skip countdown. On first launch only, it then shows a
 * non-cancelable consent dialog linking to the user agreement and privacy policy before entering
 * MainActivity. The timer's finish and a tap on the skip text both lead to showAgreement, which
 * either shows the dialog or calls goTo directly. A stored isFirstLaunch flag picks the path and
 * is cleared when the user agrees; declining just closes this activity.
 */
package com.example.basekt.ui.signIn

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.ui.MainActivity
import com.example.basekt.ui.mine.activity.WebActivity
import com.example.basekt.ui.signIn.viewmodel.StartPageViewModel
import com.gyf.immersionbar.ImmersionBar

class StartPageActivity :BaseActivity<StartPageViewModel>() {
    override fun layoutId(): Int {
        return R.layout.activity_start_page
    }

    private var countDownTimer: CountDownTimer? = null
    override fun initDataAndView() {
        // The timer runs 3200 ms in total and ticks every 1000 ms. Integer division makes the
        // ticks show roughly 3s, 2s and 1s (3200/1000 = 3, 2200/1000 = 2, 1200/1000 = 1), and
        // onFinish writes 0s.
        countDownTimer = object : CountDownTimer(3200, 1000) {
            override fun onTick(l: Long) {
                findViewById<AppCompatTextView>(R.id.text).text = "跳过 | "+(l/1000)+"s"
            }
            override fun onFinish() {
                findViewById<AppCompatTextView>(R.id.text).text = "跳过 | 0s"
                showAgreement()
            }
        }.apply {
            start()
        }
        findViewById<AppCompatTextView>(R.id.text).setOnClickListener {
            // stop the countdown so its finish does not show the agreement a second time
            countDownTimer?.cancel()
            showAgreement()
        }
    }
    /**
     * Finishing right after starting MainActivity removes the splash from the back stack.
     */
    fun goTo(){
        startActivity(MainActivity::class.java)
        finish()
    }
    override fun ImmersionBar() {
        super.ImmersionBar()
        ImmersionBar.with(this).run {
            reset()
            transparentStatusBar() //透明状态栏
            init()
        }
    }

    /**
     * Cancelling here keeps onFinish from opening the dialog after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun showAgreement() {
        // The flag defaults to true, so a fresh install or cleared preferences show the dialog.
        val isFirstLaunch = SPUtils.getInstance().getBoolean("isFirstLaunch", true)
        if (isFirstLaunch) {
            val tv1 = TextView(this).apply {
                text = "《用户协议》"
                textSize =14f
                setTextColor(Color.BLUE )
                setOnClickListener {
                    startActivity(WebActivity::class.java, Bundle().apply {
                        putString("title", "用户协议")
                    })
                }
            }

            val tv2 = TextView(this).apply {
               text = "《隐私政策》"
               textSize =14f
                setTextColor(Color.BLUE )
                setOnClickListener {
                    startActivity(WebActivity::class.java,
                        Bundle().apply {
                            putString("title", "隐私政策")
                        })
                }
            }


            // setMargins is called after addView because a new TextView has no layout params until
            // it is added. Once added, the LinearLayout gives it margin-capable params, which
            // setMargins requires. The values are pixels: 50 left and 20 top.
            val layout = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                addView(tv1)
                addView(tv2)
                setMargins(tv1, 50, 20, 0, 0)
                setMargins(tv2, 50, 20, 0, 0)
            }
            val builder = AlertDialog.Builder(this)
            builder.setView(layout)
            builder.setMessage("为了您更好的用户体验，请阅读并同意以下条款")
            // Back presses and outside taps cannot dismiss the dialog; only the two buttons close
            // it.
            builder.setCancelable(false)
            builder.setPositiveButton("同意") { dialog, _ ->
                SPUtils.getInstance().put("isFirstLaunch", false)
                dialog.dismiss()
                goTo()
            }
            builder.setNegativeButton("暂不使用") { dialog,_ ->
                dialog.dismiss()
                finish()
            }
            val dialog = builder.create()
            if (!dialog.isShowing) {
                dialog.show()
                val window: Window? = dialog.window
                // Widens the shown dialog to 90% of the app screen width, so 1080 px gives 972 px,
                // and lets the height fit the content.
                window?.setLayout((ScreenUtils.getAppScreenWidth() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }else{
            goTo()
        }
    }

    /**
     * Does nothing if the view's params are not MarginLayoutParams, including when it has no
     * params yet.
     */
    private fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            (v.layoutParams as ViewGroup.MarginLayoutParams).setMargins(l, t, r, b)
            v.requestLayout()
        }
    }
}
