/*
 * Supplies one section of a vlayout DelegateAdapter in which each ad item is an image that opens
 * the ad's target when tapped. The caller's LayoutHelper decides how the section is arranged, and
 * every position reports the same view type. Holders are created from one layout and may get a
 * fixed height at creation. Binding loads the image and attaches the click handler.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

/**
 * 图片广告
 */
class DrawableImageAdapter(private var data: ArrayList<AdItemBean>, private var imageHeight: Int = 0, private val mHelper: LayoutHelper, private var context: Context) : DelegateAdapter.Adapter<DrawableImageAdapter.Holder>() {

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.ivTopImg)

        init {
            // Zero keeps the XML height. Because the height does not depend on the item, it is set
            // once per holder rather than on every bind.
            if (imageHeight != 0) {
                img.layoutParams.height = imageHeight
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the ordinal of the same enum constant, so all holders of this
        // section are interchangeable.
        return AdapterItemType.DrawableImageAdapter.ordinal
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_drawable_image, parent, false)
        return Holder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // The same helper instance given to the constructor is returned.
        return mHelper
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = data[position]
        ImageViewBind.setImage(context, holder.img, bean.img, null, "")
        // A new listener is attached on each bind. The handler reads data[position] when tapped,
        // using the list the field holds at that moment and the position captured at bind time.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                AppRoute.adJump(data[position])
            }
        }, holder.img)
    }

    fun update(data: ArrayList<AdItemBean>) {
        // Kept by reference; notifyDataSetChanged rebinds every item, including its click handler.
        this.data = data
        notifyDataSetChanged()
    }
}
