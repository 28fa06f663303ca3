/*
 * Shows one title row built on BaseDelegateAdapter, inflating adapter_single_title.
 * SingleLayoutHelper places it as a single block.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.enums.AdapterItemType

class SingleTitleAdapter(context: Context, private val title: String) : BaseDelegateAdapter<String>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.SingleTitleAdapter.ordinal
    }

    /**
     * The non-null cast throws if the layout lacks tvTitle.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.getView(R.id.tvTitle) as TextView).text = title
    }

    /**
     * Overrides the base count, so the base list's contents never affect how many rows appear.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_single_title
    }


}
