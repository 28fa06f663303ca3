/*
 * Shows a horizontal list of ad tiles, each an image with a title, inside a vlayout
 * DelegateAdapter. The constructor copies each bean's img and title into two parallel lists once,
 * and binding reads those lists by position. A click passes the matching AdItemBean from dataList
 * to AppRoute.adJump. The LayoutHelper comes from the caller and is returned unchanged.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

/**
 * 横向广告图文列表
 */
class HorRecycleAdapter(
        private var dataList: ArrayList<AdItemBean>,
        private var imageHeight: Int = 0,
        private val mHelper: LayoutHelper,
        private var context: Context) : DelegateAdapter.Adapter<HorRecycleAdapter.Holder>() {
    /**
     * Filled once in init, so later changes to dataList are not reflected here, and the row count
     * stays at the size the list had at construction.
     */
    private var imgs = ArrayList<String>()
    private var titles = ArrayList<String>()

    init {
        dataList.mapTo(imgs) { it.img }
        dataList.mapTo(titles) { it.title }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_hor_recyclerview, parent, false)
        return Holder(view)
    }

    /**
     * Every position returns the same enum ordinal, so all of this adapter's rows share one view
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.HorRecycleAdapter.ordinal
    }

    override fun getItemCount(): Int {
        return imgs.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ImageViewBind.setImage(context, holder.img, imgs[position], null, "")
        holder.text.text = titles[position]
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                // Reads dataList when the click happens, using the position captured at bind time.
                AppRoute.adJump(dataList[position])
            }
        }, holder.llContent)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView = itemView.findViewById(R.id.img) as ImageView
        var text: TextView = itemView.findViewById(R.id.text) as TextView
        var llContent: LinearLayout = itemView.findViewById(R.id.llContent) as LinearLayout

        /**
         * An imageHeight of 0 keeps the layout's own height; any other value overrides it in
         * pixels, e.g. 300 sets the image to 300 px tall.
         */
        init {
            if (imageHeight != 0) {
                img.layoutParams.height = imageHeight
            }
        }

    }
}
