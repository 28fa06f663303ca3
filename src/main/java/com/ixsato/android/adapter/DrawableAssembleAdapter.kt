/*
 * Fills a two-per-row grid of ad items with an optional remote image, a name and a description,
 * and decides per cell which dividers to show. Odd positions form the right column and lose the
 * horizontal divider. Cells in the last row lose the vertical divider. Constructor options work as
 * in the other icon adapters: isUrlImg enables loading, imgHeight (dp) squares the image, and
 * textPaddingTop (dp) pads the name. update swaps the list and redraws.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.utils.ImageViewBind
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

/**
 * 图标适配器
 */
class DrawableAssembleAdapter(private var context: Context?, private var data: ArrayList<AdItemBean> = ArrayList(), private var isUrlImg:Boolean = false, private var imgHeight :Float = 0f,private var textPaddingTop:Int = 0) :
        BaseAdapter() {

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val bean = data[position]

        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.adapter_drawable_assemble, parent, false)
        val ivImg = view.findViewById<ImageView>(R.id.ivImg)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        val tvDesc = view.findViewById<TextView>(R.id.tvDesc)
        val vDividerH = view.findViewById<View>(R.id.vDividerH)
        val vDividerV = view.findViewById<View>(R.id.vDividerV)
        // 每行两个：右列不显示横向分割线，最后一行不显示纵向分割线
        if (data.size > 0) {
            // Position 1, 3, 5 … is the right cell of its row.
            if (position%2 == 1) {
                vDividerH.visibility = View.GONE
            } else {
                vDividerH.visibility = View.VISIBLE
            }

            // With one or two items there is only one row, so no cell gets a vertical divider.
            if(data.size > 2){
                if(data.size % 2 == 0){
                    // With an even count the last row is full. For example, with size 6, positions
                    // 4 and 5 are hidden and 0 to 3 keep the divider.
                    if(position == data.size -1 || position == data.size -2){
                        vDividerV.visibility = View.GONE
                    } else {
                        vDividerV.visibility = View.VISIBLE
                    }
                } else {
                    // With an odd count the last row holds one cell. For example, with size 5 only
                    // position 4 is hidden, and position 3 keeps its divider because it sits in
                    // the second of three rows.
                    if(position == data.size -1){
                        vDividerV.visibility = View.GONE
                    }else{
                        vDividerV.visibility = View.VISIBLE
                    }

                }
            } else {
                vDividerV.visibility = View.GONE
            }

        }
        // When isUrlImg is false, ivImg keeps whatever the layout or an earlier bind put there.
        if(isUrlImg){
            ImageViewBind.setImage(context, ivImg, bean.img, imageOption = "fitCenter")
        }
        tvName.text = bean.title
        tvDesc.text = bean.small_title
        if(imgHeight>0){
            // RelativeLayout params with equal pixel width and height replace any rules or margins
            // the XML gave ivImg.
            ivImg.layoutParams = RelativeLayout.LayoutParams(DisplayUtils.dp2px(context,imgHeight),DisplayUtils.dp2px(context,imgHeight))
        }
        if(textPaddingTop>0){
            // Only top padding is applied; the other three sides are set to 0.
            tvName.setPadding(0,DisplayUtils.dp2px(context,textPaddingTop),0,0)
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
        // Kept by reference; notifyDataSetChanged re-runs the divider logic against the new size.
        this.data = data
        notifyDataSetChanged()
    }
}
