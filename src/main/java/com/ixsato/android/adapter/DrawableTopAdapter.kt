/*
 * Supplies cells that each show an image above a caption. The image comes either from URL strings
 * or from drawable resource ids, as chosen by isUrlImg. The constructor fixes the mode, sizes,
 * padding and text colour, getView reads them on each bind, and update later swaps the URL and
 * caption lists.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.ColorRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class DrawableTopAdapter : BaseAdapter {

    private var context: Context? = null
    private var imgArray: ArrayList<String> = ArrayList()
    private var stringArray: ArrayList<String> = ArrayList()
    private var imgResArray: ArrayList<Int> = ArrayList()
    /**
     * Chooses which image list drives both getCount and getView; stringArray is indexed by the
     * same position, so it must be at least as long as the chosen list.
     */
    private var isUrlImg: Boolean = false
    /**
     * Image side in dp; zero or less leaves the layout's own size.
     */
    private var imgHeight = 0f
    private var textPaddingTop = 6
    /*文字颜色 为0时不设置*/
    @ColorRes
    private var textColor: Int = 0

    constructor(context: Context?, imgArray: ArrayList<String> = ArrayList(), stringArray: ArrayList<String>, imgResArray: ArrayList<Int> = ArrayList(), isUrlImg: Boolean = false, imgHeight: Float = 0f, textPaddingTop: Int = 6, @ColorRes textColor: Int = 0) {
        this.context = context
        this.imgArray = imgArray
        this.stringArray = stringArray
        this.imgResArray = imgResArray
        this.isUrlImg = isUrlImg
        this.imgHeight = imgHeight
        this.textPaddingTop = textPaddingTop
        this.textColor = textColor
    }

    override fun getCount(): Int {
        // With isUrlImg false and four resource ids, four cells are shown however many URLs are
        // held.
        return if (isUrlImg)
            imgArray.size
        else
            imgResArray.size
    }

    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getItemId(position: Int): Long {

        return 0
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = if (convertView == null) {
            LayoutInflater.from(context).inflate(R.layout.adapter_drawable_top, parent, false)!!
        } else
            convertView
        val ivTopImg = view.findViewById<ImageView>(R.id.ivTopImg)
        val tvText = view.findViewById<TextView>(R.id.tvText)
        // The same dp value is used for width and height, so a positive imgHeight makes the image
        // square.
        if (imgHeight > 0) {
            ivTopImg.layoutParams = LinearLayout.LayoutParams(DisplayUtils.dp2px(context, imgHeight), DisplayUtils.dp2px(context, imgHeight))
        }

        if (isUrlImg) {
            ImageViewBind.setImage(context, ivTopImg, imgArray[position], null, "fitCenter")
        } else {
            ivTopImg.setImageResource(imgResArray[position])
        }
        tvText.text = stringArray[position]
        // The check is above zero, so any non-positive value leaves the layout's text colour in
        // place.
        if (textColor > 0) tvText.setTextColor(Util.getResColor(context, textColor))
        tvText.setPadding(0, DisplayUtils.dp2px(context, textPaddingTop), 0, 0)
        return view
    }

    /**
     * Replaces only the URL and caption lists; imgResArray and the mode stay as set in the
     * constructor.
     */
    fun update(imgs: ArrayList<String>, titles: ArrayList<String>) {
        this.imgArray = imgs
        this.stringArray = titles
        notifyDataSetChanged()
    }

}
