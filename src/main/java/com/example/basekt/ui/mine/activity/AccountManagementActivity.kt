/*
 * The account screen asks the view model for the user at setup and fills the avatar, phone,
 * nickname, cache size, version and check-in label when message code 1 arrives. Edits go back
 * through the shared view model fields path, type, nick and phone. A new nickname from NameDialog
 * or a new avatar from the picture selector sets those fields and then calls modifyUser. Phone
 * change, password change and check-in open other screens. Cache clearing calls
 * CacheDiskStaticUtils directly.
 */
package com.example.basekt.ui.mine.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.ConvertUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.ACTIVITY_RESULT_PICTURE
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.base.utils.PictureSelectorUtils
import com.example.basekt.base.utils.TopBar
import com.example.basekt.ui.dialog.NameDialog
import com.example.basekt.ui.mine.viewmodel.AccountManagementViewModel
import com.luck.picture.lib.PictureSelector
import android.widget.LinearLayout

/**
 * Account screen. User data arrives as message code 1, and a picked avatar comes back as request
 * code ACTIVITY_RESULT_PICTURE.
 */
class AccountManagementActivity : BaseActivity<AccountManagementViewModel>() {
    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code)
        {
            1->{
                // Type 1 goes with the server's photo path, as opposed to type 0 for a picked
                // local file. A later nickname-only modifyUser then sends the existing photo, not
                // a local file.
                viewModel.path=msg.obj.getString("Photo")
                viewModel.type=1
                GlideUtils.headPortrait(this,msg.obj.getString("Photo"),findViewById<AppCompatImageView>(R.id.AccountManagementPhoneAvatar))
                findViewById<AppCompatTextView>(R.id.AccountManagementPhoneContent).text=msg.obj.getString("CellPhone")
                findViewById<AppCompatTextView>(R.id.AccountManagementNameContent).text=msg.obj.getString("Nick")
                // The nick and phone values are kept on the view model, so modifyUser and the
                // password screen use them without reading the views again.
                viewModel.nick=msg.obj.getString("Nick")
                viewModel.phone=msg.obj.getString("CellPhone")
                // The cache size label is computed only here, when user data arrives.
                findViewById<AppCompatTextView>(R.id.AccountManagementCacheContent).text= ConvertUtils.byte2FitMemorySize(CacheDiskStaticUtils.getCacheSize())
                findViewById<AppCompatTextView>(R.id.AccountManagementVersionContent).text=AppUtils.getAppVersionName()
                findViewById<AppCompatTextView>(R.id.AccountManagementCheckInContent).text="未入驻"
            }
        }
    }


    /**
     * ACTIVITY_RESULT_PICTURE matches the request code passed to singlePicture below.
     */
    override fun onBaseActivityResult(requestCode: Int, data: Intent) {
        super.onBaseActivityResult(requestCode, data)
        when (requestCode) {
            ACTIVITY_RESULT_PICTURE -> {
                val result = PictureSelector.obtainMultipleResult(data)
                // An empty selection leaves the avatar, path and type exactly as they were.
                if (result.size > 0) {
                    // The path and type 0 (a local file) must be set before modifyUser so the new
                    // image is what gets sent.
                    viewModel.path=result[0].path
                    GlideUtils.headPortrait(this,viewModel.path,findViewById<AppCompatImageView>(R.id.AccountManagementPhoneAvatar))
                    viewModel.type=0
                    viewModel.modifyUser()
                }
            }
        }
    }

    override fun initDataAndView() {
        findViewById<TopBar>(R.id.TopBar).addLeftBackBtn().setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.AccountManagementNameContent).setOnClickListener {
            // The dialog gets the name currently on screen and the current avatar path.
            val nameDialog=NameDialog(findViewById<AppCompatTextView>(R.id.AccountManagementNameContent).text.toString(),viewModel.path)
            nameDialog.mOnclick = object :NameDialog.Onclick{
                override fun onClick(name: String) {
                    // The nick is set before modifyUser so the request carries the new name. The
                    // label is then updated at once, without waiting for a reply.
                    viewModel.nick=name
                    viewModel.modifyUser()
                    findViewById<AppCompatTextView>(R.id.AccountManagementNameContent).text=name
                }
            }
            nameDialog.show(supportFragmentManager,"11111")
        }
        findViewById<LinearLayout>(R.id.LinearAccountManagementPhone).setOnClickListener {
            startActivity(ChangePhoneActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.LinearAccountManagementChangePassword).setOnClickListener {
            val bundle=Bundle()
            // ChangePasswordActivity reads the "phone" key to show the number. The value is
            // whatever the last message code 1 stored.
            bundle.putString("phone",viewModel.phone)
            startActivity(ChangePasswordActivity::class.java,bundle)
        }
        findViewById<LinearLayout>(R.id.LinearAccountManagementCache).setOnClickListener {
            CacheDiskStaticUtils.clear()
        }
        findViewById<LinearLayout>(R.id.LinearAccountManagementVersion).setOnClickListener {

        }
        findViewById<LinearLayout>(R.id.LinearAccountManagementCheckIn).setOnClickListener {
            startActivity(SettleInActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.LinearAccountManagementChangeAvatar).setOnClickListener {
            // The picked image comes back through onBaseActivityResult under this same request
            // code.
            PictureSelectorUtils.singlePicture(this,ACTIVITY_RESULT_PICTURE)
        }
        // This runs after every listener is attached. Its reply reaches handleEvent as message
        // code 1.
        viewModel.getUser()
    }


    override fun layoutId(): Int {
        return R.layout.activity_account_management
    }

}
