/*
 * Fills a share grid with an icon, a title and a subtitle per item. The icon is either loaded from
 * bean.img or set from the local resource bean.imgRd, depending on isUrlImg. imgHeight (dp) makes
 * the icon square, and textPaddingTop (dp) pads the title; zero leaves the layout values. Unlike
 * the other icon adapters, no dividers are managed. update swaps the list and redraws.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.utils.ImageViewBind
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

/**
 * 分享图标适配器
 */
class DrawableShareAdapter(private var context: Context?, private var data: ArrayList<AdItemBean> = ArrayList(), private var isUrlImg:Boolean = false, private var imgHeight :Float = 0f,private var textPaddingTop:Int = 0) :
        BaseAdapter() {

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val bean = data[position]

        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.adapter_drawable_share, parent, false)
        val ivTopImg = view.findViewById<ImageView>(R.id.ivTopImg)
        val tvText = view.findViewById<TextView>(R.id.tvText)
        val tvDesc = view.findViewById<TextView>(R.id.tvDesc)

        // Both branches set the image, so a recycled cell never shows a previous item's icon.
        if(isUrlImg){
            ImageViewBind.setImage(context, ivTopImg, bean.img, imageOption = "fitCenter")
        } else {
            // imgRd is used as a drawable resource id, so with isUrlImg false every bean needs a
            // valid one.
            ivTopImg.setImageResource(bean.imgRd)
        }
        tvText.text = bean.title
        tvDesc.text = bean.small_title
        if(imgHeight>0){
            // The new LinearLayout params use the same pixel value for width and height and drop
            // any XML margins.
            ivTopImg.layoutParams = LinearLayout.LayoutParams(DisplayUtils.dp2px(context,imgHeight),DisplayUtils.dp2px(context,imgHeight))
        }
        if(textPaddingTop>0){
            // Only top padding is set; the other sides go to 0.
            tvText.setPadding(0,DisplayUtils.dp2px(context,textPaddingTop),0,0)
        }
        return view
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int = data.size

    fun update(data: ArrayList<AdItemBean>) {
        // The list is kept by reference, and notifyDataSetChanged makes the grid call getView
        // again.
        this.data = data
        notifyDataSetChanged()
    }
}
