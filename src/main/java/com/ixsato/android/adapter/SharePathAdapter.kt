/*
 * Builds icon-and-label cells for a list or grid from two parallel arrays, icons and names,
 * matched by position. The row count comes from icons, so names needs at least as many entries.
 * Each getView reuses convertView when one is given and then applies the optional square icon size
 * and text color.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class SharePathAdapter(private val context: Context, private val icons: Array<Int>, private val names: Array<String>, private val isTextColor: Boolean
                       = false, private val imgHeight: Float = 0f, private val textColor: Int = 0) : BaseAdapter() {
    /**
     * Returns the position itself, not an element of either array.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    /**
     * Every row reports the same id, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 1
    }

    override fun getCount(): Int {
        return icons.size
    }

    @SuppressLint("ResourceAsColor")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.share_path_adapter, parent, false)
        }
        val ivIcon = view!!.findViewById(R.id.ivIcon) as ImageView
        val tvTitle = view.findViewById(R.id.tvTitle) as TextView
        // Only a positive imgHeight resizes the icon, and the default 0 keeps the layout's size.
        // For example, imgHeight 40f sets both sides to 40dp converted to pixels.
        if(imgHeight>0) {
            ivIcon.layoutParams = LinearLayout.LayoutParams(DisplayUtils.dp2px(context, imgHeight), DisplayUtils.dp2px(context, imgHeight))
        }

        ivIcon.setImageResource(icons[position])
        if (isTextColor) {
            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.white))
        }
        // Runs after the white-text branch, so a nonzero textColor wins when both options are set.
        if (textColor!=0){
            tvTitle.setTextColor(textColor)
        }
        tvTitle.text = names[position]
        return view
    }


}
