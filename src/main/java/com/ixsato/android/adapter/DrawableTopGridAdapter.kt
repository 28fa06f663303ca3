/*
 * Shows a grid of ad entries, each an image with its title, as one vlayout section laid out by the
 * given LayoutHelper. The images and titles are copied out of dataList once in init, and the item
 * count and bound content come from those copies. Taps read the AdItemModel at the same position
 * in dataList and pass it to AppRoute.adJump together with the activity.
 */
package com.ixsato.android.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.model.AdItemModel
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView

class DrawableTopGridAdapter(private var dataList: ArrayList<AdItemModel>, private var imageHeight: Int, private var mHelper: LayoutHelper, private var activity: Activity) : DelegateAdapter.Adapter<DrawableTopGridAdapter.Holder>() {
    private var imgs = arrayListOf<String>()
    private var titles = arrayListOf<String>()

    /**
     * Because the copies are made once at construction, later changes to dataList do not change
     * the count or the shown content.
     */
    init {
        dataList.mapTo(imgs) { it.img }
        dataList.mapTo(titles) { it.title }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LayoutInflater.from(activity).inflate(R.layout.drawable_top_adapter, parent, false))

    /**
     * Every position reports the same view type, the ordinal of this adapter's AdapterItemType
     * entry.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.DrawableTopGridAdapter.ordinal
    }

    override fun getItemCount() = imgs.size

    override fun onCreateLayoutHelper() = mHelper

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ImageViewBindings.setImage(holder.img, imgs[position], null, "")
        holder.text.text = titles[position]
        // Only the image is clickable, and it uses the position captured at bind time.
        RxView.setOnClickListeners(object : RxView.Action1{
            override fun onClick(view: View) {
                AppRoute.adJump(activity, dataList[position])
            }

        }, holder.img)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img)
        var text: TextView = itemView.findViewById(R.id.text)

        /**
         * An imageHeight of 0 keeps the height set in drawable_top_adapter; any other value
         * replaces it in pixels.
         */
        init {
            if (imageHeight != 0)
                img.layoutParams.height = imageHeight
        }
    }
}
