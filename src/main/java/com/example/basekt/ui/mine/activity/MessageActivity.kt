/*
 * Shows a refreshable message list whose rows come from the view model's adapter. Pulling down
 * calls GetMessages, and handleEvent stops the spinners when a code 0 or 1 result comes back.
 */
package com.example.basekt.ui.mine.activity

import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.ui.mine.viewmodel.MessageViewModel
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity<MessageViewModel>() {
    override fun layoutId(): Int {
        return R.layout.activity_message
    }

    override fun initDataAndView() {
        TopBar.addLeftBackBtn().setOnClickListener {
            finish()
        }
        MessageList.adapter = viewModel.mAdapter

        // Starts a refresh as soon as the screen opens, so the first load goes through the same
        // refresh path as a manual pull.
        SmartRefresh.autoRefresh()
        SmartRefresh.setOnRefreshListener {
            viewModel.GetMessages()
        }
    }


    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code) {
            0, 1 -> {
                // Codes 0 and 1 end both a refresh and a load-more, so each spinner is stopped
                // only if it is running.
                if (SmartRefresh.isLoading) {
                    SmartRefresh.finishLoadMore()
                }
                if (SmartRefresh.isRefreshing) {
                    SmartRefresh.finishRefresh()
                }
            }
        }
    }
}
