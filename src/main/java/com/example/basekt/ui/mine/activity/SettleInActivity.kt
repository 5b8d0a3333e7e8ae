/*
 * Collects a merchant's settle-in application. Name, phone and ID card number are read from the
 * text fields when submit is tapped and passed to the view model's submit. Three image views each
 * start a single-picture selection with their own request code, 1, 2 or 3. onBaseActivityResult
 * matches that same code to pick the view that shows the chosen image. The category list uses the
 * view model's adapter, filled from its mList during setup.
 */
package com.example.basekt.ui.mine.activity

import android.content.Intent
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.base.utils.PictureSelectorUtils
import com.example.basekt.base.utils.TopBar
import com.example.basekt.ui.mine.viewmodel.SettleInViewModel
import com.luck.picture.lib.PictureSelector

/**
 * 商家入驻
 */
class SettleInActivity: BaseActivity<SettleInViewModel>() {
    override fun layoutId() = R.layout.activity_settle_in
    override fun initDataAndView() {
        findViewById<TopBar>(R.id.TopBar).addLeftBackBtn().setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.SettleInBusinessCategoryRecycler).adapter = viewModel.mAdapter
        // setList replaces the adapter's data with mList, so the categories show as soon as the
        // screen is built.
        viewModel.mAdapter.setList(viewModel.mList)
        // The fields are read at tap time, so submit gets whatever is typed at that moment, and an
        // empty field is passed as an empty string.
        findViewById<AppCompatTextView>(R.id.SettleInSubmit).setOnClickListener {
            viewModel.submit(
                findViewById<AppCompatEditText>(R.id.SettleInName).text.toString(),
                findViewById<AppCompatEditText>(R.id.SettleInPhone).text.toString(),
                findViewById<AppCompatEditText>(R.id.SettleInIDCard).text.toString()
            )
        }
        // Request code 1 ties this picker to SettleInPositive; codes 2 and 3 below do the same for
        // SettleInObverse and SettleInBusinessLicense.
        findViewById<AppCompatImageView>(R.id.SettleInPositive).setOnClickListener {
            PictureSelectorUtils.singlePicture(this,1)
        }
        findViewById<AppCompatImageView>(R.id.SettleInObverse).setOnClickListener {
            PictureSelectorUtils.singlePicture(this,2)
        }
        findViewById<AppCompatImageView>(R.id.SettleInBusinessLicense).setOnClickListener {
            PictureSelectorUtils.singlePicture(this,3)
        }


    }

    /**
     * Only the first selected entry's path is shown. An empty selection leaves the view unchanged,
     * and request codes other than 1 to 3 are ignored.
     */
    override fun onBaseActivityResult(requestCode: Int, data: Intent) {
        super.onBaseActivityResult(requestCode, data)
        when(requestCode){
            1->{
                val list = PictureSelector.obtainMultipleResult(data)
                if (list.size > 0) {
                    val path = list[0].path
                    GlideUtils.loadImage(this, path, findViewById<AppCompatImageView>(R.id.SettleInPositive))
                }
            }
            2->{
                val list = PictureSelector.obtainMultipleResult(data)
                if (list.size > 0) {
                    val path = list[0].path
                    GlideUtils.loadImage(this, path, findViewById<AppCompatImageView>(R.id.SettleInObverse))
                }
            }
            3->{
                val list = PictureSelector.obtainMultipleResult(data)
                if (list.size > 0) {
                    val path = list[0].path
                    GlideUtils.loadImage(this, path, findViewById<AppCompatImageView>(R.id.SettleInBusinessLicense))
                }
            }
        }
    }
}
