/*
 * Binds income and expense records into rows of a vlayout linear section with a white background.
 * It builds on BaseDelegateAdapter for the shared mDatas list, the row layout and view lookup.
 * Each row shows the type name, date, balance and signed amount, and hides its divider on the last
 * row. Taps are reported through OnItemClickFace with the row position.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.InComeExpendBean
import com.ixsato.android.face.OnItemClickFace
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils

/**
 * 收支明细适配器
 */
class IcExAdapter(
        var context: Context,
        var face: OnItemClickFace
) : BaseDelegateAdapter<InComeExpendBean>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        val helper = LinearLayoutHelper()
        helper.bgColor = ContextCompat.getColor(context, R.color.white)
        return helper
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDatas[position] as InComeExpendBean
        val llContent = holder.getView(R.id.llContent) as LinearLayout
        // These views are looked up as nullable, so a layout that lacks one of them just skips
        // that field.
        val tvTitle = holder.getView(R.id.tvTitle) as TextView?
        val tvTime = holder.getView(R.id.tvTime) as TextView?
        val tvBalance = holder.getView(R.id.tvBalance) as TextView?
        val tvMoney = holder.getView(R.id.tvMoney) as TextView?
        val viewLine = holder.getView(R.id.viewLine) as View?
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                // Passes the position captured at bind time, not the bean itself.
                face.onItemClick(position)
            }
        }, llContent)
        if (tvTitle != null) {
            tvTitle.text = bean.typeName
        }
        if (tvTime != null) {
            // addtime is converted to Int before TimeUtils.getYMD formats it; the empty-string
            // prefix turns the result into text.
            tvTime.text = "" + TimeUtils.getYMD(bean.addtime.toInt())
        }
        if (tvBalance != null) {
            tvBalance.text = "余额:${bean.balance}"
        }
        // Positive amounts get the red theme color and a leading plus, e.g. 5 shows "+5". Zero and
        // negatives are black and printed as they are, so -5 shows "-5". Both branches set the
        // color because a recycled view keeps its last one.
        if (bean.money > 0) {
            if (tvMoney != null) {
                tvMoney.setTextColor(ContextCompat.getColor(context, R.color.them_ff3751))
            }
            if (tvMoney != null) {
                tvMoney.text = "+${bean.money}"
            }
        } else {
            if (tvMoney != null) {
                tvMoney.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            if (tvMoney != null) {
                tvMoney.text = "" + bean.money
            }
        }
        // The divider is hidden only on the last row. The else branch restores it, since a
        // recycled last-row view would otherwise stay GONE.
        if (position == mDatas.size - 1) {
            if (viewLine != null) {
                viewLine.visibility = View.GONE
            }
        } else {
            if (viewLine != null) {
                viewLine.visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_ic_ex
    }
}
