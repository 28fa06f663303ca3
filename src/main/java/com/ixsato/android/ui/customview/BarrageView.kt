/*
 * One barrage entry: a single TextView with white text on the trans80 background, showing the
 * nickname with an ordered or grabbing label.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.LiveDataBean
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

/**
 * 好货详情的一条弹幕：某某正在抢 / 某某已下单
 */
class BarrageView(context: Context, bean: LiveDataBean) : LinearLayout(context) {
    init {
        val tvText = TextView(context)
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        tvText.setTextColor(Util.getResColor(context, R.color.white))
        tvText.setBackgroundColor(Util.getResColor(context, R.color.trans80))
        val padding = DisplayUtils.dp2px(context, 6f)
        // Horizontal padding is twice the vertical 6 dp.
        tvText.setPadding(padding * 2, padding, padding * 2, padding)
        // Only type 1 reads as ordered. Any other value reads as grabbing.
        tvText.text = if (bean.type == 1) "${bean.nickname} 已下单" else "${bean.nickname} 正在抢"
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The top margin reuses the 6 dp padding to leave a gap above the entry.
        lp.topMargin = padding
        addView(tvText, lp)
    }
}
