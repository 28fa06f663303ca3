/*
 * Supplies a single row, inflated from flash_time_holder and placed by a SingleLayoutHelper inside
 * a vlayout DelegateAdapter. Binding sets nothing, so the row shows its layout exactly as
 * inflated.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R

class CountDownAdapter(private val context: Context, private val time: Int) :
    DelegateAdapter.Adapter<CountDownAdapter.CountDownHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountDownHolder {
        return CountDownHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.flash_time_holder, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Creates a new SingleLayoutHelper on each call, which matches the one item that
        // getItemCount reports.
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: CountDownHolder, position: Int) {
    }


    inner class CountDownHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
