/*
 * Runs a product search screen. While the search box is empty it shows hot tags and search
 * history; once text is typed it hides them and shows a paged result list. Every text change
 * resets page to 1, requests results and records the text in history, and load-more raises page
 * and repeats the current query. handleEvent takes Message code 1 with a "Product" array,
 * replacing the list on page 1 and appending otherwise.
 */
package com.example.basekt.ui.home.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.ui.home.viewmodel.SearchViewModel
import kotlinx.android.synthetic.main.activity_search.*

/**
 * 搜索
 */
class SearchActivity : BaseActivity<SearchViewModel>() {
    override fun layoutId() = R.layout.activity_search


    override fun initDataAndView() {
        viewModel.init(this)

        back.setOnClickListener { finish() }
        // Stored history is cleared first, then the history box is rebuilt so it shows the emptied
        // list.
        TvSearchHistory.setOnClickListener {
            viewModel.delAllHistory()
            viewModel.historyData(
                this,
                SearchFlexBoxHistory,
                SearchHome
            )
        }
        Cancel.setOnClickListener {
            // With empty text the button closes the screen; otherwise clearing the text triggers
            // afterTextChanged, which brings the hot and history panels back.
            if (SearchHome.text.isNullOrEmpty())
                finish()
            else
                SearchHome.setText("")
        }
        SearchRecyclerResult.adapter = viewModel.mAdapter
        // Builds the hot-tag box from mTabList, passing the search box along as well.
        viewModel.FlexAndViews(
            SearchFlexBoxHot,
            this,
            SearchHome,
            viewModel.mTabList)
        viewModel.historyData(
            this,
            SearchFlexBoxHistory,
            SearchHome
        )

        rmlSearch.setOnLoadMoreListener {
            // Page is raised before the request; the failure branch in handleEvent lowers it
            // again, so a retry asks for the same page.
            viewModel.page++
            viewModel.GetSearchProducts(SearchHome.text.toString())

        }

        SearchHome.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                val s = editable.toString()
                // Runs on every edit, so typing "abc" key by key sends three searches and passes
                // "a", "ab" and "abc" to addHistory. Setting page to 1 first makes the reply
                // replace the list.
                if (s.isNotEmpty()) {
                    LinearSearchHot.visibility = View.GONE
                    LinearSearchHistory.visibility = View.GONE
                    rmlSearch.visibility = View.VISIBLE
                    viewModel.page = 1
                    viewModel.GetSearchProducts(editable.toString())
                    viewModel.addHistory(editable.toString())

                } else {
                    LinearSearchHot.visibility = View.VISIBLE
                    LinearSearchHistory.visibility = View.VISIBLE
                    rmlSearch.visibility = View.GONE
                    // History is redrawn here so entries added while typing show up when the panel
                    // returns.
                    viewModel.historyData(this@SearchActivity,SearchFlexBoxHistory,SearchHome)

                }
            }


        })

    }

    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code) {
            1 -> {
                val mData = ArrayList<JSONObject>()
                // Copies each element of "Product" in order; an empty array runs no iterations and
                // leaves mData empty.
                for (i in 0..msg.obj.getJSONArray("Product").size-1){
                    val tList =msg.obj.getJSONArray("Product").getJSONObject(i)
                    mData.add(tList)
                }

                if (viewModel.page == 1) {
                    viewModel.mAdapter.setNewInstance(mData)
                } else {
                    viewModel.mAdapter.addData(mData)
                }

                // A page-1 search started by typing does not run the load spinner, so only a
                // running load-more is finished.
                if (rmlSearch.isLoading) {
                    rmlSearch.finishLoadMore()
                }
            }
            // On failure only load-more is stopped and its page taken back; the results already
            // shown are kept.
            0 -> {
                if (rmlSearch.isLoading) {
                    viewModel.page--
                    rmlSearch.finishLoadMore()
                }
            }
        }
    }


}
