/*
 * Sets up the classification screen once its lazy load runs. The view model is initialised, and
 * its tab listener and two adapters are attached to the tab layout and to the main and secondary
 * lists. The search box opens SearchActivity, and the tab layout is then handed to GetAllClassify.
 */
package com.example.basekt.ui.classification

import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.example.basekt.R
import com.example.basekt.base.app.BaseFragment
import com.example.basekt.ui.classification.viewmodel.ClassificationViewModel
import com.example.basekt.ui.home.activity.SearchActivity
import com.google.android.material.tabs.TabLayout

class ClassificationFragment :BaseFragment<ClassificationViewModel>(){
    override fun layoutId(): Int {return R.layout.fragment_classification}
    override fun initImmersionBar() { }
    override fun lazyLoadData() {
        super.lazyLoadData()

        // init runs before the tab listener and the adapter properties are read from the view
        // model, and getTablistener must return non-null or the !! throws.
        viewModel.init()
        view!!.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(viewModel.getTablistener()!!)
        view!!.findViewById<RecyclerView>(R.id.RecyclerMainClassification).adapter=viewModel.recyclerMainAdapter
        view!!.findViewById<RecyclerView>(R.id.RecyclerSecondaryClassification).adapter=viewModel.specificClassificationAdapter

        view!!.findViewById<AppCompatTextView>(R.id.SearchHome).setOnClickListener {
            startActivity(Intent(activity,SearchActivity::class.java))
        }

        viewModel.GetAllClassify(view!!.findViewById(R.id.tabLayout))

    }

}
