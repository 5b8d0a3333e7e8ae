/*
 * Feeds image URLs to the youth Banner: onCreateHolder builds a bare rounded ImageView as each
 * page's view, ImageHolder keeps it, and onBindView loads that page's URL into it with Glide.
 */
package com.example.basekt.ui.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class HomeBannerAdapter(imgUrls: List<String>) :
    BannerAdapter<String, HomeBannerAdapter.ImageHolder>(imgUrls) {

    /**
     * A null holder is skipped; Glide is tied to the item view, so the load follows the lifecycle
     * of the screen that view sits in.
     */
    override fun onBindView(holder: ImageHolder?, data: String, position: Int, size: Int) {
        holder?.let {
           val context = Glide.with(holder.itemView)
            context.load(data).into(holder.imageView)
        }

    }

    class ImageHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateHolder always passes an ImageView as the item view.
         */
        var imageView: ImageView = view as ImageView

    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): HomeBannerAdapter.ImageHolder {
        val imageView = ImageView(parent!!.context)
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        BannerUtils.setBannerRound(imageView, 20f)
        return ImageHolder(imageView)
    }

}
