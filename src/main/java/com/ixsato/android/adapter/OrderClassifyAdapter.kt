/*
 * Shows a set of category chips from ClassifyBean entries, laid out by the LayoutHelper the caller
 * passes in. An active entry gets a pink background and theme text colour, while the others get
 * white and black. A tap sends the chip's position, title and data to face. The adapter never
 * changes active itself, so the highlight moves only when the caller updates the data and rebinds.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

class OrderClassifyAdapter(
    private val context: Context,
    private val mHelp: LayoutHelper,
    private var face: (position: Int, title: String, data: String) -> Unit
) : BaseDelegateAdapter<ClassifyBean>(context) {

    /**
     * Returns the helper given to the constructor, so the caller decides the layout.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_order_classify
    }

    /**
     * All chips share one view type, taken from its enum ordinal.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.OrderClassifyAdapter.ordinal
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDatas[position] as ClassifyBean
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        if (bean.active) {
            tvTitle.background = Util.getResDrawable(context, R.drawable.bg_pink_ffdbdb_c15)
            tvTitle?.setTextColor(Util.getResColor(context, R.color.them_ff1951))
        } else {
            tvTitle.background =Util.getResDrawable(context, R.drawable.bg_white_f1_c15)
            tvTitle?.setTextColor(Util.getResColor(context, R.color.black))
        }
        tvTitle?.text = bean.title
        // The position and the bean's title and data are captured at bind time and passed to face
        // on each tap.
        RxView.setOnClickListeners({
            face(
                position,
                bean.title,
                bean.data
            )

        }, tvTitle)
    }
}
