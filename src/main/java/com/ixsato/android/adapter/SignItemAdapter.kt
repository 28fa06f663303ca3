/*
 * Shows sign-in reward cells in a four-column vlayout grid. Each bind writes the title and a "+"
 * reward label. It then uses the bean's status to pick the text colours and the pig icon. For the
 * current-day entry (isDay == 1), it also swaps the cell background to an outlined drawable.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.SignItemBean
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class SignItemAdapter(context: Context) : BaseDelegateAdapter<SignItemBean>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Four columns with auto-expand off, so an incomplete last row keeps single-column cell
        // widths instead of stretching to fill the row.
        val gridHelper = GridLayoutHelper(4)
        gridHelper.setAutoExpand(false)
        // Both gaps are converted from 14dp to pixels with the adapter's context, so spacing
        // scales with screen density.
        gridHelper.vGap = DisplayUtils.dp2px(mContext, 14F)
        gridHelper.hGap = DisplayUtils.dp2px(mContext, 14F)
        return gridHelper
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // mDatas is the list held by BaseDelegateAdapter, and position indexes it directly.
        val bean = mDatas[position]
        val content = holder.getView(R.id.llContent) as LinearLayout?
        val ivPig = holder.getView(R.id.ivPig) as ImageView?
        val tvIntegral = holder.getView(R.id.tvIntegral) as TextView?
        val tvTitle = holder.getView(2131231882) as TextView?

        val tvTitleBlack = Color.parseColor("#000000")
        val tvTitleGray = Color.parseColor("#9b9b9b")
        val tvIntegralOrange = Color.parseColor("#ff6010")
        val tvIntegralRed = Color.parseColor("#ff4b64")

        tvTitle?.text = bean.title
        // An integral of 5 displays as "+5".
        tvIntegral?.text = "+" + bean.integral

        // Status -1 is greyed out, 0 is claimable (orange) and 1 is claimed (red). Any other value
        // sets no colour or icon here.
        when (bean.status) {
            -1 -> {//明天
                tvTitle?.setTextColor(tvTitleGray)
                ivPig?.setImageResource(R.mipmap.icon_pig_gray)
                tvIntegral?.setTextColor(tvTitleGray)
            }
            0 -> {//可以领
                tvTitle?.setTextColor(tvTitleBlack)
                ivPig?.setImageResource(R.mipmap.icon_pig)
                tvIntegral?.setTextColor(tvIntegralOrange)
                // Only the current-day cell gets the outlined background, orange-framed for
                // claimable.
                if (bean.isDay == 1) {
                    content?.setBackgroundResource(R.drawable.sign_item_bg_strok)
                }
            }
            1 -> {//已领完
                tvTitle?.setTextColor(tvTitleBlack)
                ivPig?.setImageResource(R.mipmap.icon_pig_red)
                tvIntegral?.setTextColor(tvIntegralRed)
                // Same current-day highlight, using the red outline once the reward is claimed.
                if (bean.isDay == 1) {
                    content?.setBackgroundResource(R.drawable.sign_item_bg_strok_red)
                }
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.sign_item_layout
    }

}
