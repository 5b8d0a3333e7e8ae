/*
 * Shows a title in textOne when lazyLoadData runs, and calls the shared view model's login on each
 * tap.
 */
package com.example.basekt.ui

import com.example.basekt.R
import com.example.basekt.base.app.BaseFragment
import kotlinx.android.synthetic.main.fragment_one.*

class OneFragment: BaseFragment<MainViewmodel>() {
    override fun layoutId()= R.layout.fragment_one
    // newInstance is a member, so it needs an existing instance; it returns a new fragment with
    // its private text set.
    fun newInstance(tlt:String):OneFragment{
       var fragm= OneFragment()
        fragm.text=tlt
        return fragm
    }
    private var text=""
    override fun lazyLoadData() {
        super.lazyLoadData()
       textOne.text=text
        textOne.setOnClickListener {
            viewModel.login("1000000000","PASSWORD")
        }

    }

    override fun initImmersionBar() {
    }
}
