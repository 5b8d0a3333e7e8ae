/*
 * Shows the service description screen: the back button in the top bar closes the activity, and
 * the list shows whatever the view model's mAdapter holds, with GetServiceArticle called only
 * after that adapter is attached.
 */
package com.example.basekt.ui.mine.activity

import androidx.recyclerview.widget.RecyclerView
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.utils.TopBar
import com.example.basekt.ui.mine.viewmodel.ServiceDescriptionViewModel

class ServiceDescriptionActivity : BaseActivity<ServiceDescriptionViewModel>() {
    override fun layoutId() = R.layout.activity_service_description
    override fun initDataAndView() {
        findViewById<TopBar>(R.id.TopBar).addLeftBackBtn().setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.ServiceDescriptionList).adapter = viewModel.mAdapter
        viewModel.GetServiceArticle()
    }
}
