/*
 * Sets up the brand screen once its view exists: lazyLoadData attaches the BrandListInternational
 * and BrandListPopular lists to layout managers and adapters held by the view model, then calls
 * viewModel.GetBrands.
 */
package com.example.basekt.ui.brand

import androidx.recyclerview.widget.RecyclerView

import com.example.basekt.R
import com.example.basekt.base.app.BaseFragment
import com.example.basekt.ui.brand.viewmodel.BrandViewModel

class BrandFragment : BaseFragment<BrandViewModel>() {

    override fun layoutId(): Int {
        return R.layout.fragment_brand
    }

    override fun initImmersionBar() {

    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // requireView() throws IllegalStateException when the fragment has no view, so this relies
        // on lazyLoadData being called only after the view is created.
        requireView().findViewById<RecyclerView>(R.id.BrandListInternational).layoutManager=viewModel.Manger1
        requireView().findViewById<RecyclerView>(R.id.BrandListInternational).adapter=viewModel.mAdapter1

        requireView().findViewById<RecyclerView>(R.id.BrandListPopular).layoutManager=viewModel.Manger2
        requireView().findViewById<RecyclerView>(R.id.BrandListPopular).adapter=viewModel.mAdapter2
        viewModel.GetBrands()
    }
}
