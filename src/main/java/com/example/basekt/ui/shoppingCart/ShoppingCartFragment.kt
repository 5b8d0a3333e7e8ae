/*
 * Shows the shopping cart as a pull-to-refresh list whose adapter, total text and selection all
 * live in ShoppingCartViewModel. lazyLoadData hands views to the view model, attaches the list,
 * sets a refresh listener that reloads the cart through GetShoppingSide, and then starts a
 * refresh. handleEvent reacts to message codes by ending or starting refreshes. The settlement
 * button serializes the selected items to JSON and opens ShoppBuyActivity with them. onResume
 * starts another refresh, so the cart reloads whenever the fragment returns to the foreground.
 */
package com.example.basekt.ui.shoppingCart

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseFragment
import com.example.basekt.base.network.Message
import com.example.basekt.ui.shoppingCart.activity.ShoppBuyActivity
import com.example.basekt.ui.shoppingCart.viewmodel.ShoppingCartViewModel
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ShoppingCartFragment : BaseFragment<ShoppingCartViewModel>() {
    override fun layoutId(): Int = R.layout.fragment_shopp_cart
    /**
     * Codes 0 and 1 end a running refresh; code 1 also redraws the total of the reloaded cart.
     * Code 2 starts a new refresh, which reloads the cart through the listener set in lazyLoadData.
     */
    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code) {
            0 -> {
                if (requireView().findViewById<SmartRefreshLayout>(R.id.rmlShoppingCart).isRefreshing)
                    requireView().findViewById<SmartRefreshLayout>(R.id.rmlShoppingCart).finishRefresh()
            }
            1 -> {
                requireView().findViewById<AppCompatTextView>(R.id.ShoppingCartMoney).text = viewModel.CalculateTheTotalPrice()
                if (requireView().findViewById<SmartRefreshLayout>(R.id.rmlShoppingCart).isRefreshing)
                    requireView().findViewById<SmartRefreshLayout>(R.id.rmlShoppingCart).finishRefresh()
            }
            2 -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.rmlShoppingCart).autoRefresh()
            }
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // The total text view and the select-all control are passed to the view model here, before
        // Span and mAdapter are read on the lines below.
        viewModel.init(
            requireView().findViewById(R.id.ShoppingCartMoney),
            requireView().findViewById(R.id.CheckAll)
        )
        requireView().findViewById<AppCompatTextView>(R.id.ShoppingCartMoney).text = viewModel.Span
        requireView().findViewById<RecyclerView>(R.id.ShoppCartList).adapter = viewModel.mAdapter
        requireView().findViewById<RecyclerView>(R.id.ShoppCartList).setOnScrollListener(viewModel.onScrollListener)
        requireView().findViewById<AppCompatTextView>(R.id.ShoppingCartSettlement).setOnClickListener {
            val bundle = Bundle()
            // A null or empty selection only shows a short toast and returns, so ShoppBuyActivity
            // is never opened without items.
            if (viewModel.getSelectedData().isNullOrEmpty()) {
                ToastUtils.showShort("请选择商品")
                return@setOnClickListener
            }
            // ShoppBuyActivity parses this string back as a List<ShoppCart>. Type 0 makes its
            // settlement button call GenerateOrders.
            bundle.putString("shopping_cart_data", Gson().toJson(viewModel.getSelectedData()))
            bundle.putInt("type", 0)
            startActivity(Intent(activity, ShoppBuyActivity::class.java).putExtras(bundle))
        }
        // getErrorView may return null, and in that case no empty view is set on the adapter.
        val errorView = viewModel.getErrorView(requireView().findViewById(R.id.ShoppCartList), this)
        if (errorView != null) viewModel.mAdapter.setEmptyView(errorView)
        // This listener runs for both a user pull and each autoRefresh call, so every refresh path
        // goes through GetShoppingSide.
        requireView().findViewById<SmartRefreshLayout>(R.id.rmlShoppingCart).setOnRefreshListener {
            viewModel.GetShoppingSide(requireView().findViewById(R.id.CheckAll))
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.rmlShoppingCart).autoRefresh()
    }

    override fun initImmersionBar() {}

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume reloads the cart, for example after returning from the
        // purchase screens.
        requireView().findViewById<SmartRefreshLayout>(R.id.rmlShoppingCart).autoRefresh()
    }
}
