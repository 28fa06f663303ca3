/*
 * Shows a list of images from URL strings, each stretched to the screen width with a height that
 * keeps the image's own aspect ratio, as one section of a vlayout DelegateAdapter. The first bind
 * of a position loads through Glide with a listener that reads the drawable's intrinsic size,
 * resizes the view and caches the width/height ratio in scalesMap. Later binds of that position
 * find the ratio, size the view up front and load through ImageViewBind.setImage. update swaps the
 * list and rebinds every row.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixsato.android.R
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.Util

class GoodsInfoImageAdapter(
    private var context: Context, private var images: List<String>,
    private var helper: LayoutHelper
) :
    DelegateAdapter.Adapter<GoodsInfoImageAdapter.Holder>() {

    // Width/height ratio of each loaded image, keyed by position
    private val scalesMap: HashMap<Int, Float> = HashMap()

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Returns the helper given to the constructor, so the DelegateAdapter lays this section
        // out with it.
        return helper
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.imageview_goodsinfo, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int = images.size

    /**
     * Every row reports the same view type, taken from the enum's ordinal.
     */
    override fun getItemViewType(position: Int): Int = AdapterItemType.GoodsInfoImageAdapter.ordinal

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.image)
        }
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val imageView: ImageView = holder.imageView
        val image: String = images[position]
        // Uses the cached ratio only when it is present and non-zero, since the height below
        // divides by it.
        if (scalesMap.containsKey(position) && (scalesMap[position] != 0F)) {
            val layoutParams = imageView.layoutParams
            val screenWidth = Util.getScreenWidth(context)
            layoutParams.width = screenWidth
            // With a 1080 px screen and a cached ratio of 0.5 (a 750x1500 image), the height comes
            // out as 1080 / 0.5 = 2160 px.
            layoutParams.height = (screenWidth / scalesMap[position]!! ).toInt()
            ImageViewBind.setImage(context, imageView,images[position],null,"fitCenter")
        } else {
            Glide.with(imageView.context).load(image).listener(object :RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (null != resource) {
                        val layoutParams = imageView.layoutParams
                        val screenWidth = Util.getScreenWidth(context)
                        layoutParams.width = screenWidth
                        val i = resource.intrinsicWidth
                        val j = resource.intrinsicHeight
                        // A width/height ratio, so a 1000x500 image gives 2.0 and a row height of
                        // half the screen width.
                        val imageScale = i.toFloat() / j
                        layoutParams.height = (screenWidth / imageScale).toInt()
                        // Caching the ratio lets later binds of this position take the branch
                        // above instead of measuring again.
                        scalesMap[position] = imageScale
                        // The params are assigned back so the view requests a new layout with the
                        // new height.
                        imageView.layoutParams = layoutParams
                        imageView.setImageResource(R.drawable.placeholder)
                    }

                    // Returning false lets Glide go on and put the loaded drawable into the view
                    // after this callback.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves a failed load to Glide's own handling, and no ratio
                    // is stored for this position.
                    return false
                }

            }).apply(RequestOptions().fitCenter()).into(imageView)
        }

    }

    override fun onViewRecycled(holder: Holder) {
        super.onViewRecycled(holder)
    }

    fun update(list: List<String>) {
        // notifyDataSetChanged is needed because replacing the list reference alone does not
        // rebind the visible rows.
        images = list
        notifyDataSetChanged()
    }
}
