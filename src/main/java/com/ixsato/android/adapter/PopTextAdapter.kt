/*
 * Fills a RecyclerView list of selectable text rows from ScreenItemBean entries and reports taps
 * back through a PopClickFace. Optional constructor values restyle every row: a nonzero textSize,
 * a non-empty bgColor string and a nonzero gravity each override the layout's defaults, while
 * their default values leave the layout untouched. Calling update swaps in a new list and redraws
 * all rows.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.face.PopClickFace
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

import java.util.ArrayList

class PopTextAdapter(private var context: Context,
                     private var data: ArrayList<ScreenItemBean>,
                     private var presenterI: PopClickFace, private var textSize: Float = 0f, private var bgColor: String = "", private var gravity: Int = 0) : RecyclerView.Adapter<PopTextAdapter.PopTextHolder>() {
  
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopTextHolder {
    val view = LayoutInflater.from(context).inflate(R.layout.adapter_pop_text, parent, false)
    return PopTextHolder(view)
  }
  
  override fun getItemCount(): Int {
    return data.size
  }
  
  /**
   * Active entries are tinted with the theme color and others with the dark text color. Both
   * branches set a color, so a recycled row never keeps the previous entry's tint. Any nonzero
   * gravity value forces left alignment rather than applying the value itself.
   */
  override fun onBindViewHolder(holder: PopTextHolder, position: Int) {
    val bean = data[position]
    holder.tvTitle.text = bean.title
    if (bean.active) {
      holder.tvTitle.setTextColor(Util.getResColor(context, R.color.them_ff1951))
    } else {
      holder.tvTitle.setTextColor(Util.getResColor(context, R.color.text_333))
    }
    // Color.parseColor throws IllegalArgumentException when bgColor is not a color string it
    // recognizes.
    if (bgColor.isNotEmpty()) {
      holder.llContent.setBackgroundColor(Color.parseColor(bgColor))
    }
    if (gravity != 0) {
      holder.tvTitle.gravity = Gravity.LEFT
    }
    // The listener captures the position at bind time and passes it along with the entry's title,
    // data and type.
    RxView.setOnClickListeners(RxView.Action1 {
      presenterI.getClickItemListener(bean.title, bean.data, bean.type, position)
    }, holder.llContent)
    if (textSize != 0f) {
      holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
    }
  }
  
  fun update(data: ArrayList<ScreenItemBean>) {
    this.data = data
    notifyDataSetChanged()
  }
  
  inner class PopTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    var llContent: LinearLayout = itemView.findViewById(R.id.llContent)
  }
}
