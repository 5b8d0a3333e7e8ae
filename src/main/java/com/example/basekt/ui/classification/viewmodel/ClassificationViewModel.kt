/*
 * Backs a category browsing screen made of a tab per top-level category, a main list of that
 * category's subcategories, and a child list showing the selected subcategory's own subcategories.
 * GetAllClassify fetches the categories, stores them in tabString and adds one tab per entry in
 * the same order. The tab listener built in init looks categories up in tabString by tab position.
 * Clicks on the main adapter drive the child adapter. init must run before getTablistener is used,
 * because the listener stays null until then.
 */
package com.example.basekt.ui.classification.viewmodel

import com.example.basekt.Bean.Category
import com.example.basekt.Bean.ClassTypeBean
import com.example.basekt.Bean.ClassificationBean
import com.example.basekt.Bean.SubCategory
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.ui.classification.adapter.ChildRecyclerAdapter
import com.example.basekt.ui.classification.adapter.RecyclerMainAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ClassificationViewModel : BaseViewModel() {
    /**
     * Null until init assigns it; the screen reads it back through getTablistener to attach it to
     * its TabLayout.
     */
    private var tablistener: TabLayout.OnTabSelectedListener? = null
    /**
     * Index i matches tab position i, because tabs are only added from this list in order.
     */
    val tabString: MutableList<Category> = ArrayList()

    fun getTablistener(): TabLayout.OnTabSelectedListener? {
        return tablistener
    }

    fun setTablistener(tablistener: TabLayout.OnTabSelectedListener?) {
        this.tablistener = tablistener
    }

    val recyclerMainAdapter: RecyclerMainAdapter = RecyclerMainAdapter(null)
    val specificClassificationAdapter: ChildRecyclerAdapter = ChildRecyclerAdapter(null)

    fun init() {
        // A click on a subcategory makes it the single selected item and shows its children in the
        // child list.
        recyclerMainAdapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.data.get(position) is SubCategory) {
                val subCategory: SubCategory = adapter.data.get(position) as SubCategory
                if (!subCategory.isSelect) {
                    // Clears the flag on every item so that only the clicked subcategory stays
                    // selected.
                    for (subCategory1 in adapter.data) {
                        (subCategory1 as SubCategory).isSelect = false
                    }
                    subCategory.isSelect = true
                }
                // Refreshes the list even when the clicked item was already selected.
                adapter.notifyDataSetChanged()
                specificClassificationAdapter.setList(subCategory.subCategories)
            }
        }
        tablistener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // A category with null or empty subcategories clears both lists instead of
                    // selecting anything.
                    if (tabString[tab.position].subCategories != null && !tabString.get(tab.position)
                            .subCategories.isEmpty()
                    ) {
                        var i = 0
                        for (subCategory in tabString.get(tab.position).subCategories) {
                            // Only the first subcategory is marked selected. For three
                            // subcategories the flags become true, false, false, matching the
                            // child list filled from index 0 below.
                            subCategory.isSelect = i == 0
                            i++
                        }
                        recyclerMainAdapter.setList(tabString.get(tab.position).subCategories)
                        specificClassificationAdapter.setList(
                            tabString.get(tab.position).subCategories.get(0)
                                .subCategories
                        )
                    } else {
                        recyclerMainAdapter.setList(null)
                        specificClassificationAdapter.setList(null)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
    }

    fun GetAllClassify(tabLayout: TabLayout) {
        launchJSONrGo(
            { myService.GetAllClassify() },
            {
                val gson = Gson()
                // Serializes the generic service result back to JSON so that Gson can rebuild it
                // as a typed ClassificationBean.
                val json = gson.toJson(it)
                val classificationBean: ClassificationBean =
                    gson.fromJson<ClassificationBean>(json,
                        object : TypeToken<ClassificationBean?>() {}.type
                    )
                if (classificationBean.category != null) {
                    // Categories are appended to tabString rather than replacing it, and each one
                    // gets a tab labelled with its name.
                    tabString.addAll(classificationBean.category)
                    for (category in tabString) {
                        tabLayout.addTab(tabLayout.newTab().setText(category.name))
                    }
                }
            },
            {
                // Failures surface only as a toast carrying the error message.
                defUI.toastEvent.postValue(it.errMsg)
            },
            {

            },
            isShowDialog = true
        )

    }
    /**
     * Fetches the class types with a loading dialog and converts the response to ClassTypeBean
     * using the same JSON round trip.
     */
    fun getTypes(tabLayout: TabLayout) {
        launchJSONrGo(
            { myService.GetClassify() },
            {
                val gson = Gson()
                val json = gson.toJson(it)
                val classTypeBean: ClassTypeBean =
                    gson.fromJson<ClassTypeBean>(json,
                        object : TypeToken<ClassTypeBean?>() {}.type
                    )
                val classTypeBeans = classTypeBean.types

            },
            {
                defUI.toastEvent.postValue(it.errMsg)
            },
            {

            },
            isShowDialog = true
        )
    }
    /**
     * Requests the child classification for the given id and parses the reply into a
     * ClassificationBean.
     */
    fun getChildType(id: Int) {
        launchJSONrGo(
            { myService.getChildType(id) },
            {
                val gson = Gson()
                val json = gson.toJson(it)
                val classificationBean: ClassificationBean =
                    gson.fromJson<ClassificationBean>(json,
                        object : TypeToken<ClassificationBean?>() {}.type
                    )
            },
            {
                // Errors are reported as a toast, as in the other requests.
                defUI.toastEvent.postValue(it.errMsg)
            },
            {

            },
            isShowDialog = true
        )
    }
}
