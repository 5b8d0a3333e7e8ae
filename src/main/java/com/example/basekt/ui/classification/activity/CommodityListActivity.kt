/*
 * Shows a product list for the category and brand ids passed in the intent, and reloads it
 * whenever the user switches between the All, Choice, Price and Select tabs. Each tab makes only
 * its own matching View visible, sets the view model's orderkey and sort, and calls autoRefresh.
 * The refresh listener resets page to 1 and load-more increments it, and both call
 * GetSearchProducts with c_id, b_id, orderkey and sort. Results come back through handleEvent,
 * which replaces the adapter's data on page 1, appends it on later pages, and then stops whichever
 * spinner is running.
 */
package com.example.basekt.ui.classification.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.ui.classification.viewmodel.CommodityListViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CommodityListActivity : BaseActivity<CommodityListViewModel>() {
    override fun layoutId(): Int { return R.layout.activity_commodity_list }
    override fun initDataAndView() {

        // This runs once before any tab is chosen, so Sort gets the two arrow views with whatever
        // sort value the view model starts with.
        viewModel.Sort(findViewById<AppCompatImageView>(R.id.CommodityListUp),findViewById<AppCompatImageView>(R.id.CommodityListDown))

        // If the intent has no extras, the title, ids and orderkey are not set and no first load
        // is started. The list stays empty until a tab is tapped or the user pulls to refresh.
        intent.extras?.let { bundle->

            findViewById<AppCompatTextView>(R.id.CommodityListTlt).text=bundle.getString("commodity_name", "")
            // getInt falls back to -1 when a key is absent, so a missing id reaches the request as
            // -1L. The ids are stored as Int and widened to Long here.
            viewModel.c_id=bundle.getInt("c_id", -1).toLong()
            viewModel.b_id=bundle.getInt("b_id", -1).toLong()
            viewModel.orderkey=1

            // The request itself is made by the refresh listener set further down, which puts page
            // back to 1 before querying.
            findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).autoRefresh()
        }

        //默认选择综合
        findViewById<View>(R.id.CommodityListAllView).visibility=View.VISIBLE
        findViewById<View>(R.id.CommodityListChoiceView).visibility=View.GONE
        findViewById<View>(R.id.CommodityListPriceView).visibility=View.GONE
        findViewById<View>(R.id.CommodityListSelectView).visibility=View.GONE

        findViewById<AppCompatImageView>(R.id.CommodityListBack).setOnClickListener {
            finish()
        }

        findViewById<AppCompatImageView>(R.id.CommodityListSearch).setOnClickListener {
            //搜索
            startActivity(FindGoodActivity::class.java)
        }
        //综合筛选
        findViewById<AppCompatTextView>(R.id.CommodityListAll).setOnClickListener {
            // Resetting sort to 1 means the next price tap switches it to 2; the arrows are redrawn
            // to match before orderkey is set.
            viewModel.sort=1
            viewModel.Sort(findViewById<AppCompatImageView>(R.id.CommodityListUp),findViewById<AppCompatImageView>(R.id.CommodityListDown))
            findViewById<View>(R.id.CommodityListAllView).visibility=View.VISIBLE
            findViewById<View>(R.id.CommodityListChoiceView).visibility=View.GONE
            findViewById<View>(R.id.CommodityListPriceView).visibility=View.GONE
            findViewById<View>(R.id.CommodityListSelectView).visibility=View.GONE
            viewModel.orderkey=1
            findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).autoRefresh()

        }

        //推荐筛选
        findViewById<AppCompatTextView>(R.id.CommodityListChoice).setOnClickListener {
            viewModel.sort=1
            viewModel.Sort(findViewById<AppCompatImageView>(R.id.CommodityListUp),findViewById<AppCompatImageView>(R.id.CommodityListDown))
            findViewById<View>(R.id.CommodityListAllView).visibility=View.GONE
            findViewById<View>(R.id.CommodityListChoiceView).visibility=View.VISIBLE
            findViewById<View>(R.id.CommodityListPriceView).visibility=View.GONE
            findViewById<View>(R.id.CommodityListSelectView).visibility=View.GONE
            viewModel.orderkey=2
            findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).autoRefresh()
        }

        //价格筛选
        findViewById<LinearLayout>(R.id.CommodityListPrice).setOnClickListener {
            findViewById<View>(R.id.CommodityListAllView).visibility=View.GONE
            findViewById<View>(R.id.CommodityListChoiceView).visibility=View.GONE
            findViewById<View>(R.id.CommodityListPriceView).visibility=View.VISIBLE
            findViewById<View>(R.id.CommodityListSelectView).visibility=View.GONE

            // Price toggles sort between 1 and 2: from 1 it goes to 2, and from 0 or any other
            // value it goes to 1. For example, after the All tab (sort 1) the first tap gives 2
            // and the next tap gives 1. orderkey is not changed here, so it keeps the value set by
            // the intent or the last other tab.
            when(viewModel.sort){
                0->{viewModel.sort=1
                    viewModel.Sort(findViewById<AppCompatImageView>(R.id.CommodityListUp),findViewById<AppCompatImageView>(R.id.CommodityListDown))

                }
                1->{viewModel.sort=2
                    viewModel.Sort(findViewById<AppCompatImageView>(R.id.CommodityListUp),findViewById<AppCompatImageView>(R.id.CommodityListDown))
                }
                else ->{viewModel.sort=1
                    viewModel.Sort(findViewById<AppCompatImageView>(R.id.CommodityListUp),findViewById<AppCompatImageView>(R.id.CommodityListDown))

                }
            }
            findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).autoRefresh()

        }

        //筛选
        findViewById<AppCompatTextView>(R.id.CommodityListSelect).setOnClickListener {
            findViewById<View>(R.id.CommodityListAllView).visibility=View.GONE
            findViewById<View>(R.id.CommodityListChoiceView).visibility=View.GONE
            findViewById<View>(R.id.CommodityListPriceView).visibility=View.GONE
            findViewById<View>(R.id.CommodityListSelectView).visibility=View.VISIBLE
            viewModel.sort=1
            viewModel.Sort(findViewById<AppCompatImageView>(R.id.CommodityListUp),findViewById<AppCompatImageView>(R.id.CommodityListDown))
            viewModel.orderkey=5
            findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).autoRefresh()
        }
        findViewById<AppCompatImageView>(R.id.CommodityListMore).setOnClickListener {

            viewModel.ShowPopupMore(this,findViewById(R.id.CommodityListMore))
        }

        // The adapter is held by the view model, and handleEvent fills it.
        findViewById<RecyclerView>(R.id.CommodityListRecycler).adapter=viewModel.mAdapter

        findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).setOnRefreshListener {
            // page has to be 1 before the request, because handleEvent uses page==1 to decide
            // between replacing and appending.
            viewModel.page=1
            viewModel.GetSearchProducts(viewModel.c_id,viewModel.b_id,viewModel.orderkey,viewModel.sort)
        }
        findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).setOnLoadMoreListener {
            // page is incremented before GetSearchProducts, so the request asks for the page after
            // the last one shown.
            viewModel.page++
            viewModel.GetSearchProducts(viewModel.c_id,viewModel.b_id,viewModel.orderkey,viewModel.sort)
        }

    }

    /**
     * super.handleEvent runs first, and any code other than 0 or 1 is ignored here.
     */
    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        // Code 0 only stops the spinners, taking back a failed load-more's page, and leaves the
        // list unchanged. Code 1 carries a page of products.
        when(msg.code){
            0->{
                if (findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).isLoading){
                    viewModel.page--
                    findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).finishLoadMore()
                }
                // A failed refresh leaves page at 1, so only the spinner needs stopping.
                if (findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).isRefreshing){
                    findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).finishRefresh()
                }
            }
            1->{
                val product = ArrayList<JSONObject>()
                // Each element of the Product array is copied into the list. An empty array gives
                // the range 0..-1, so the loop doesn't run and an empty list clears the screen on
                // page 1.
                for (i in 0..(msg.obj.getJSONArray("Product").size-1)){
                    product.add(msg.obj.getJSONArray("Product").getJSONObject(i))
                }
                // Example: a pull-to-refresh sends page 1 and replaces all rows, then two
                // load-mores send pages 2 and 3, and each appends its rows.
                if (viewModel.page==1){
                    viewModel.mAdapter.setNewInstance(product)
                }else{
                    viewModel.mAdapter.addData(product)
                }
                if (findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).isLoading){
                    findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).finishLoadMore()
                }
                if (findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).isRefreshing){
                    findViewById<SmartRefreshLayout>(R.id.rmlCommodityList).finishRefresh()
                }
            }
        }


    }

}
