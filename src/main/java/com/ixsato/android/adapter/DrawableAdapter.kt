/*
 * Shows one image per cell from a list of image strings, each loaded with fitCenter scaling. An
 * optional imgHeight fixes the image height for every cell. update replaces the list and asks the
 * grid to redraw.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.ixsato.android.R
import com.ixsato.android.utils.ImageViewBind

/**
 * 图标适配器
 */
class DrawableAdapter(private var context: Context?, private var imgArray: ArrayList<String> = ArrayList(), private var imgHeight : Float = 0f) :
        BaseAdapter() {

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.adapter_drawable, parent, false)
        val ivTopImg = view.findViewById<ImageView>(R.id.ivTopImg)
        if(imgHeight>0){
            // imgHeight is applied as raw pixels after truncating to Int (120.7f gives 120), not
            // converted from dp.
            val layoutParams = ivTopImg.layoutParams
            layoutParams.height = imgHeight.toInt()
            // Reusing and editing the existing params keeps the XML width and margins; assigning
            // them back makes the view apply the new height.
            ivTopImg.layoutParams = layoutParams
        }
        ImageViewBind.setImage(context, ivTopImg, imgArray[position], imageOption = "fitCenter")
        return view
    }

    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The cell count equals the number of strings, so positions passed to getView always index
     * into imgArray.
     */
    override fun getCount(): Int = imgArray.size

    fun update(imgs: ArrayList<String>) {
        // The new list is kept by reference, and notifyDataSetChanged makes the grid rebuild its
        // cells from it.
        imgArray = imgs
        notifyDataSetChanged()
    }
}
