/*
 * Feeds a vlayout DelegateAdapter section of image-over-title cells built from AdItemBean entries,
 * with the section's arrangement supplied by the LayoutHelper passed in. Images and titles are
 * copied into two parallel lists once at construction, while clicks read the original bean list to
 * route the ad.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

class DrawableTopRecycleAdapter(private var dataList: ArrayList<AdItemBean>,
                                private var imageHeight: Int,
                                private val mHelper: LayoutHelper,
                                private var context: Context) : DelegateAdapter.Adapter<DrawableTopRecycleAdapter.Holder>() {

    private var imgs: ArrayList<String> = ArrayList()
    private var titles: ArrayList<String> = ArrayList()

    /**
     * Both lists are filled only here, so later changes to dataList do not change the count or the
     * shown cells.
     */
    init {
        for (bean in dataList) {
            imgs.add(bean.img)
        }
        for (bean in dataList) {
            titles.add(bean.title)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawableTopRecycleAdapter.Holder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.drawable_top_adapter, parent, false)
        return Holder(itemView)
    }

    /**
     * Every cell reports the same type, the ordinal of AdapterItemType.DrawableTopGridAdapter.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.DrawableTopGridAdapter.ordinal
    }

    override fun getItemCount(): Int {
        return imgs.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    override fun onBindViewHolder(holder: DrawableTopRecycleAdapter.Holder, position: Int) {
        ImageViewBind.setImage(context, holder.img, imgs[position], null, "")
        holder.text.text = titles[position]

        // A listener is set on each bind, and the position captured here picks the bean passed to
        // AppRoute.adJump.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                AppRoute.adJump(dataList[position])
            }

        }, holder.img)
    }

    inner class Holder : RecyclerView.ViewHolder {
        var img: ImageView
        var text: TextView

        constructor(itemView: View) : super(itemView) {
            img = itemView.findViewById<View>(R.id.img) as ImageView
            text = itemView.findViewById<View>(R.id.text) as TextView
            // An imageHeight of 0 keeps the layout's height; Holder is an inner class so it can
            // read this adapter field.
            if (imageHeight != 0) img.layoutParams.height = imageHeight
        }

    }

}
