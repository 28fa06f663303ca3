/*
 * Renders a single-item header block for a brand: a rounded logo, the name and prize, a
 * description, and the brand labels. The description is measured with a StaticLayout, and if it
 * runs past two lines it is cut and a toggle row is shown. getLastIndexForLimit stores both the
 * cut and the full text in the two fields, and the click listener reads them back. It must
 * therefore run during binding before any click. The label row is built by adding labels until a
 * measured layout would wrap onto a second line.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.BrandDetailBean
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class BrandDetailTitleAdapter(context: Context) : BaseDelegateAdapter<BrandDetailBean>(context) {

    /**
     * Cut description ending in "...", shown while collapsed; null until a description longer than
     * two lines has been bound.
     */
    private var elipseString: SpannableString? = null
    /**
     * Full description text, restored when the toggle expands it.
     */
    private var notElipseString: SpannableString? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * Each bind overwrites both description fields, so the toggle always works on the most
     * recently bound bean.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDatas[position]
        val tvMore = holder.getView<TextView>(R.id.tvMore)
        val tvBrandDesc = holder.getView<TextView>(R.id.tvBrandDesc)
        val tvBrandLabel = holder.getView<TextView>(R.id.tvBrandLabel)
        val llMore = holder.getView<LinearLayout>(R.id.llMore)
        val ivMoreIcon = holder.getView<ImageView>(R.id.ivMoreIcon)
        ImageViewBind.setImage(mContext, holder.getView<ImageView>(R.id.ivHead), bean.brand_logo, imageOption = "corner", roundRadius = 40)
        holder.getView<TextView>(R.id.tvBrandName).text = bean.brand_name
        holder.getView<TextView>(R.id.tvBrandPrize).text = bean.brand_prize

        // Sets the description text and the toggle row's visibility, and fills the fields the
        // click listener below depends on.
        getLastIndexForLimit(tvBrandDesc, bean.brand_desc, llMore)

        val brandLabel = bean.brand_label
        when {
            brandLabel.size == 0 -> {
                tvBrandLabel.visibility = View.GONE
            }
            brandLabel.size == 1 -> {
                tvBrandLabel.text = "「" + brandLabel[0] + "」"
            }
            else -> {
                // Append labels one by one until the text would wrap, then drop the last one added
                var s = "「" + brandLabel[0] + "」"
                // Trace for labels [A, B, C]. The loop first tests "「A」" and appends B if it fits.
                // If "「A」「B」" wraps, B is removed and the loop stops. If every label fits, the
                // final iteration assigns the full string.
                for (i in 0 until brandLabel.size) {
                    if (getShowLabelCount(tvBrandLabel, s)) {
                        // Removes the label added last, which is the one that caused the wrap; if
                        // the first label alone wraps, the text becomes empty.
                        tvBrandLabel.text = s.replace("「" + brandLabel[i] + "」", "")
                        break
                    } else if (brandLabel.size > i + 1) {
                        s = s + "「" + brandLabel[i + 1] + "」"
                    } else {
                        tvBrandLabel.text = s
                    }
                }
            }
        }
        RxView.setOnClickListeners(RxView.Action1 {
            // isSelected marks the collapsed state. It is set to true only when the text was cut,
            // and that is the only case where llMore is visible.
            if (tvBrandDesc.isSelected) {
                tvBrandDesc.text = notElipseString
                tvBrandDesc.isSelected = false
                tvMore.text = "收起"
                ivMoreIcon.setImageResource(R.mipmap.brand_detail_more_up)
            } else {
                tvBrandDesc.text = elipseString
                tvBrandDesc.isSelected = true
                tvMore.text = "查看全部"
                ivMoreIcon.setImageResource(R.mipmap.brand_detail_more)
            }
        }, llMore)
    }

    /**
     * Returns true when content would need more than one line at the screen width minus 40dp,
     * measured with the label view's own paint; the name does not describe what it returns.
     */
    private fun getShowLabelCount(tvBrandLabel: TextView, content: String): Boolean {
        val textPaint = tvBrandLabel.paint
        val labelLayout = StaticLayout(
            content,
            textPaint,
            mContext.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(mContext, 40f),
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0f,
            false
        )
        return labelLayout.lineCount > 1
    }

    /**
     * Measures content at the screen width minus 30dp. If it spans more than two lines, the text
     * is cut to end about four characters before the third line and "..." is added. Otherwise the
     * full text is shown and the toggle row is hidden.
     */
    private fun getLastIndexForLimit(tv: TextView, content: String, llMore: LinearLayout) {
        val textPaint = tv.paint
        val labelLayout = StaticLayout(
            content,
            textPaint,
            mContext.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(mContext, 30f),
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0f,
            false
        )
        if (labelLayout.lineCount > 2) {
            notElipseString = SpannableString(content)
            val index = labelLayout.getLineStart(2) - 1
            val s = content.substring(0, (index - 4).coerceAtLeast(0)) + "..."
            elipseString = SpannableString(s)
            tv.text = elipseString
            tv.isSelected = true
            llMore.visibility = View.VISIBLE
        } else {
            tv.text = content
            llMore.visibility = View.GONE
        }
    }

    override fun getLayoutId() = R.layout.adapter_brand_detail_title
}
