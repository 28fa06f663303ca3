/*
 * Shows one row with a start date and an end date inside a vlayout list, and passes taps on either
 * date to a DateFace callback. The caller owns both date strings, and update replaces them and
 * redraws the row.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.face.DateFace
import com.ixsato.android.utils.RxView

class OrderDateAdapter(context: Context, private var mHelp: LayoutHelper, private var start: String = "", var end: String = "", private var face: DateFace) : BaseDelegateAdapter<ClassifyBean>(context) {
    override fun onCreateLayoutHelper(): LayoutHelper = mHelp

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.OrderDateAdapter.ordinal
    }

    /**
     * The adapter always shows exactly one row, no matter what data the base class holds.
     */
    override fun getItemCount(): Int = 1

    override fun getLayoutId(): Int = R.layout.adapter_order_date

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tvStart = holder.getView<TextView>(R.id.tvStart)
        val tvEnd = holder.getView<TextView>(R.id.tvEnd)
        tvStart.text = start
        tvEnd.text = end

        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view) {
                    // The second argument tells the DateFace which date was tapped: 0 means the
                    // start date and 1 means the end date.
                    tvStart -> face.getClickDate(tvStart, 0)
                    tvEnd -> face.getClickDate(tvEnd, 1)
                }
            }
        }, tvStart, tvEnd)
    }

    fun update(startTime: String, endTime: String) {
        this.start = startTime
        this.end = endTime
        notifyDataSetChanged()
    }
}
