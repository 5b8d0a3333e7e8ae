package com.example.basekt.ui.mine.fragment

import androidx.core.os.bundleOf
import com.example.basekt.R
import com.example.basekt.base.app.BaseFragment
import com.example.basekt.base.network.Message
import com.example.basekt.ui.mine.viewmodel.OrderViewModel
import kotlinx.android.synthetic.main.fragment_order.*

class OrderFragment() : BaseFragment<OrderViewModel>(){
    // The page index rides in the arguments, so a fragment that the system recreates keeps it.
    constructor(pos:Int) : this() { arguments = bundleOf("pos" to pos) }
    val pos get() = requireArguments().getInt("pos")

    override fun initImmersionBar() {

    }
    override fun layoutId(): Int {
        return R.layout.fragment_order
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        context?.let { viewModel.init(it) }
        MyOrderList.adapter=viewModel.mAdapter

        val errorView = viewModel.getErrorView(MyOrderList, this)
        if (errorView != null) {
            viewModel.mAdapter.setEmptyView(errorView)
        }
        rmlOrder.setOnRefreshListener {
            // A refresh always restarts paging from the first page.
            viewModel.page=1
            viewModel.GetOrders(pos)
        }
        rmlOrder.setOnLoadMoreListener {
            viewModel.page=viewModel.page+1
            viewModel.GetOrders(pos)
        }
        // Fires the refresh listener above, so the first load goes through page 1.
        rmlOrder.autoRefresh()
    }

    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code) {
            0 -> {
                // Codes 0 and 1 both stop whichever indicator is running; the checks skip
                // finishing one that is idle. A failed load-more gives its page back.
                if (rmlOrder.isRefreshing) rmlOrder.finishRefresh()
                if (rmlOrder.isLoading) { viewModel.page--; rmlOrder.finishLoadMore() }
            }
            1 -> {
                if (rmlOrder.isRefreshing) rmlOrder.finishRefresh()
                if (rmlOrder.isLoading) rmlOrder.finishLoadMore()
            }
            2 -> rmlOrder.autoRefresh()
            3 -> rmlOrder.autoRefresh()

        }
    }
}
