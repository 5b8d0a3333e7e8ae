/*
 * Shows each sub-category as a header followed by a grid of its child sub-categories. The grid is
 * a nested three-column RecyclerView, and its children are rendered by ChildRecyclerAdapter, which
 * handles the taps.
 */
package com.example.basekt.ui.classification.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.SubCategory
import com.example.basekt.R
import com.example.basekt.base.app.BaseApplication

class RecyclerSecondaryClassificationAdapter(mData: MutableList<SubCategory>?) :
    BaseQuickAdapter<SubCategory, BaseViewHolder>(R.layout.item_classification_secondary_header, mData) {

    override fun convert(holder: BaseViewHolder, item: SubCategory) {
        // The grid uses the application context and turns off scrolling in both directions, so the
        // nested list does not take scroll gestures.
        val mManger: RecyclerView.LayoutManager =
            object : GridLayoutManager(
                BaseApplication.application, 3
            ) {
                override fun canScrollHorizontally(): Boolean {
                    //禁止横向滑动
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    //禁止纵向滑动
                    return false
                }
            }
        // A new adapter and layout manager are created on every bind, so a recycled holder never
        // keeps an earlier item's children.
        val adapter = ChildRecyclerAdapter(null)
        holder.setText(R.id.ItemClassificationSecondaryHeaderTv, item.name)
        holder.getView<RecyclerView>(R.id.ItemClassificationSecondaryHeaderRecycler).layoutManager =mManger
        holder.getView<RecyclerView>(R.id.ItemClassificationSecondaryHeaderRecycler).adapter = adapter
        // The grid shows whatever the item's subCategories holds at bind time.
        adapter.setList(item.subCategories)
    }
}
