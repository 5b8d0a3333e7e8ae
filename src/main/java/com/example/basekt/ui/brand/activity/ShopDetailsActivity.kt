/*
 * Shows a shop's detail page: a back button that finishes the activity, a list bound to the view
 * model's mAdapter, fixed name and introduction text, and four tab headers. Each tab makes its own
 * indicator view visible and hides the other three. It then updates viewModel.sort and passes the
 * ShopDetailsUp and ShopDetailsDown views to viewModel.Sort. viewModel.sort is the state the tabs
 * share with the view model.
 */
package com.example.basekt.ui.brand.activity

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.ui.brand.viewmodel.ShopDetailsViewModel

class ShopDetailsActivity : BaseActivity<ShopDetailsViewModel>() {
    override fun layoutId(): Int {
        return R.layout.activity_shop_details
    }
    override fun initDataAndView() {
        findViewById<AppCompatImageView>(R.id.TopBack).setOnClickListener { finish() }
        // Called before mAdapter is read below, so anything init sets up is in place when the list
        // is bound.
        viewModel.init()
        findViewById<RecyclerView>(R.id.ShopDetailsRecycler).adapter=viewModel.mAdapter
        findViewById<AppCompatTextView>(R.id.ShopDetailsName).text="欧亚达家具"
        findViewById<AppCompatTextView>(R.id.ShopDetailsIntroduction).text="欧亚达家居始创于1992年， [1]  致力于全国大型商业连锁平台的打造，迄今，欧亚达家居已开业及..."

        // The All, Choice and Select tabs all reset sort to 1 before calling Sort, so leaving the
        // price tab drops back to sort 1.
        findViewById<AppCompatTextView>(R.id.ShopDetailsAll).setOnClickListener {
            viewModel.sort=1
            findViewById<View>(R.id.ShopDetailsAllView).visibility=View.VISIBLE
            findViewById<View>(R.id.ShopDetailsView).visibility=View.GONE
            findViewById<View>(R.id.ShopDetailsPriceView).visibility=View.GONE
            findViewById<View>(R.id.ShopDetailsSelectView).visibility=View.GONE
            viewModel.sort=1
            viewModel.Sort(findViewById(R.id.ShopDetailsUp),findViewById(R.id.ShopDetailsDown))
        }

        findViewById<AppCompatTextView>(R.id.ShopDetailsChoice).setOnClickListener {
            viewModel.sort=1
            findViewById<View>(R.id.ShopDetailsAllView).visibility=View.GONE
            findViewById<View>(R.id.ShopDetailsView).visibility=View.VISIBLE
            findViewById<View>(R.id.ShopDetailsPriceView).visibility=View.GONE
            findViewById<View>(R.id.ShopDetailsSelectView).visibility=View.GONE
            viewModel.sort=1
            viewModel.Sort(findViewById(R.id.ShopDetailsUp),findViewById(R.id.ShopDetailsDown))
        }

        findViewById<LinearLayout>(R.id.ShopDetailsPrice).setOnClickListener {
            findViewById<View>(R.id.ShopDetailsAllView).visibility=View.GONE
            findViewById<View>(R.id.ShopDetailsView).visibility=View.GONE
            findViewById<View>(R.id.ShopDetailsPriceView).visibility=View.VISIBLE
            findViewById<View>(R.id.ShopDetailsSelectView).visibility=View.GONE
            // Toggle the price sort direction
            when(viewModel.sort){
                // For example, after All sets sort to 1, the first price tap moves it to 2, the
                // next back to 1, then 2 again; a sort of 0 or any value other than 1 also lands
                // on 1.
                0->{
                    viewModel.sort=1
                    viewModel.Sort(findViewById(R.id.ShopDetailsUp),findViewById(R.id.ShopDetailsDown))
                }
                1->{
                    viewModel.sort=2
                    viewModel.Sort(findViewById(R.id.ShopDetailsUp),findViewById(R.id.ShopDetailsDown))
                }
                else ->{
                    viewModel.sort=1
                    viewModel.Sort(findViewById(R.id.ShopDetailsUp),findViewById(R.id.ShopDetailsDown))
                }
            }
        }

        findViewById<AppCompatTextView>(R.id.ShopDetailsSelect).setOnClickListener {
            findViewById<View>(R.id.ShopDetailsAllView).visibility=View.GONE
            findViewById<View>(R.id.ShopDetailsView).visibility=View.GONE
            findViewById<View>(R.id.ShopDetailsPriceView).visibility=View.GONE
            findViewById<View>(R.id.ShopDetailsSelectView).visibility=View.VISIBLE
            viewModel.sort=1
            viewModel.Sort(findViewById(R.id.ShopDetailsUp),findViewById(R.id.ShopDetailsDown))
            // ShopDetailsPopupAdapter's popup is opened with this activity and the MARK view,
            // after sort has been reset to 1 and Sort applied, as in the All and Choice tabs.
            viewModel.ShowPopupSelect(this,findViewById(R.id.MARK))
        }
    }
}
