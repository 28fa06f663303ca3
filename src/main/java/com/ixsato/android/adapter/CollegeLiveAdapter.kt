/*
 * Binds one row per CollegeBean in a list of live lessons, showing logo, title, lock state, status
 * button, host, start time and reservation count. The status is first normalized so that a
 * reserved upcoming lesson renders through the same branch as status 2. Button taps are passed to
 * CollegeContract.ListPresenterI with the bean and its position, and no unlock check is made here.
 * notifyPosition marks a row reserved and rebinds only that position.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.contract.CollegeContract
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.ixsato.android.utils.Util

class CollegeLiveAdapter(context: Context, private val mPresenterI: CollegeContract.ListPresenterI, private val classTitle: String)
    : BaseDelegateAdapter<CollegeBean>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun getLayoutId() = R.layout.adapter_college_live

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The divider is hidden only under the last row.
        if (position == mDatas.size - 1) {
            holder.getView(R.id.splitView).visibility = View.GONE
        }

        val bean = mDatas[position]

        //logo
        ImageViewBind.setImage(mContext, holder.getView(R.id.ivLogo) as ImageView, bean.logo, imageOption = "round")

        //标题
        (holder.getView(R.id.tvTitle) as TextView).text = bean.title

        //解锁
        val tvGrowth = holder.getView(R.id.tvGrowth) as TextView
        val ivUnlock = holder.getView(R.id.ivUnlock) as ImageView
        // 0 shows the HTML-formatted unlock hint and the locked icon. Any other value shows the
        // unlocked icon and hides the hint with INVISIBLE, which keeps its space.
        if (bean.unlock == 0) {   //未解锁
            tvGrowth.text = Util.formatHtml(bean.unlock_desc)
            tvGrowth.visibility = View.VISIBLE
            ivUnlock.setImageResource(R.mipmap.icon_bc_not_unlock)
        } else {   //解锁了
            ivUnlock.setImageResource(R.mipmap.icon_bc_unlock)
            tvGrowth.visibility = View.INVISIBLE
        }

        //状态
        val tvYuyue = holder.getView(R.id.tvYuyue) as TextView
        // Example: status 1 with is_reserve 1 becomes 2 and shows the reserved label, unclickable.
        // Status 1 with is_reserve 0 stays 1. Every other status passes through unchanged.
        val status = if (bean.status == 1 && bean.is_reserve == 1) 2 else bean.status
        when (status) {
            0 -> {  //正在直播
                tvYuyue.text = "正在直播"
                tvYuyue.setBackgroundResource(R.drawable.bg_gradient_them_c20)
                tvYuyue.isClickable = false
            }
            // The label here is always the reserve text because reserved rows were already moved
            // to 2. Only the background depends on unlock.
            1 -> {
                tvYuyue.text = "预约"
                if (bean.unlock == 1) { //解锁
                    tvYuyue.setBackgroundResource(R.drawable.bg_gradient_them_c20)
                } else {
                    tvYuyue.setBackgroundResource(R.drawable.bg_999_c20)
                }
            }
            2 -> {   //已预约
                tvYuyue.setBackgroundResource(R.drawable.corner_fb9cab_bg_c20)
                tvYuyue.text = "已预约"
                tvYuyue.isClickable = false
            }
            3 -> {   //精彩回放
                tvYuyue.text = "精彩回放"
                tvYuyue.setBackgroundResource(R.drawable.bg_999_c20)
                tvYuyue.isClickable = false
            }
        }

        //昵称
        (holder.getView(R.id.tvNickname) as TextView).text = bean.nickname
        //开始时间
        (holder.getView(R.id.tvStartTime) as TextView).text = TimeUtils.getYMDHM(bean.start_time)
        //预约人数
        (holder.getView(R.id.tvYuyueNum) as TextView).text = "预约人数：" + FormatUtil.formatNumToW(bean.reserve_num)

        val llContent = holder.getView(R.id.llContent) as LinearLayout
        // Identity checks pick the action: the button goes to the presenter, and llContent opens
        // the bean's data_url with an empty second argument.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                if (view == tvYuyue) {   //预约
                    mPresenterI.setReserve(bean, position)
                } else if (view == llContent) {   //跳转
                    AppRoute.jumpToUrl(bean.data_url, "")
                }
            }
        }, tvYuyue, llContent)
        // This is set after the listeners are registered, so only a normalized status of 1
        // (upcoming and unreserved) leaves the button clickable.
        tvYuyue.isClickable = status == 1
    }

    /**
     * Sets the reserved flag on the stored bean and rebinds just that row, where the normalization
     * turns status 1 into 2. position must already index mDatas.
     */
    fun notifyPosition(position: Int) {
        mDatas[position].is_reserve = 1
        notifyItemChanged(position)
    }
}
