/*
 * Pager adapter that builds a new full-size ImageView for each page, loads list[position]
 * fit-centred, and reports any tap on it to face.onPhotoClick. The view itself serves as the page
 * key, so isViewFromObject compares identity and destroyItem removes that same view. No page views
 * are reused.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ixsato.android.face.MyImageAdapterFace
import com.ixsato.android.utils.ImageViewBind

/**
 * 大图浏览：每页一张图片，点击图片回调 face
 */
class MyImageAdapter(private val context: Context, private val list: ArrayList<String>, private val face: MyImageAdapterFace) : PagerAdapter() {

    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        ImageViewBind.setImage(context, imageView, list[position], null, ImageViewBind.FIT_CENTER)
        imageView.setOnClickListener { face.onPhotoClick() }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
