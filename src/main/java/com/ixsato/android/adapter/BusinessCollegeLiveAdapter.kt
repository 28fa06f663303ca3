/*
 * Binds one section card for a business-college live lesson from mDatas, showing a title, a lock
 * state and the first entry of the bean's school list with its host, start time, reservation count
 * and a status button. onCreateLayoutHelper and getItemViewType describe the section to the
 * VLayout delegate adapter, and onBindViewHolder fills the views. Taps on the more row, the status
 * button and the content area each act only when unlock == 1 and otherwise show a toast. A reserve
 * request goes through BusinessCollegePresenter, and the block handed to it sets the school
 * entry's is_reserve to 1 and rebinds the whole adapter.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.CollegeTypeBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.presenter.BusinessCollegePresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class BusinessCollegeLiveAdapter(var context: Context, private val mPresenter: BusinessCollegePresenter)
    : BaseDelegateAdapter<CollegeTypeBean>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        val linearLayoutHelper = LinearLayoutHelper()
        // 8dp is converted to pixels for the current screen density, spacing this section from the
        // one above it.
        linearLayoutHelper.setMarginTop(DisplayUtils.dp2px(context, 8F))
        return linearLayoutHelper
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same ordinal, so all items in this section share one view
        // type and one layout.
        return AdapterItemType.BusinessCollegeLiveAdapter.ordinal
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_bc_live
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tvTitle = holder.getView(R.id.tvTitle) as TextView
        val tvGrowth = holder.getView(R.id.tvGrowth) as TextView
        val llMore = holder.getView(R.id.llMore) as LinearLayout
        val ivLogo = holder.getView(R.id.ivLogo) as ImageView
        val tvSchoolName = holder.getView(R.id.tvSchoolName) as TextView
        val ivUnlock = holder.getView(R.id.ivUnlock) as ImageView
        val tvYuyue = holder.getView(R.id.tvYuyue) as TextView
        val tvNickname = holder.getView(R.id.tvNickname) as TextView
        val tvStartTime = holder.getView(R.id.tvStartTime) as TextView
        val tvYyNum = holder.getView(R.id.tvYyNum) as TextView


        val bean = mDatas[position]
        tvTitle.text = bean.class_title

        // unlock is read as a two-way flag: 0 shows the HTML-formatted unlock hint and the locked
        // icon, and any other value shows the unlocked icon and hides the hint with INVISIBLE,
        // which keeps its space in the layout.
        if (bean.unlock == 0) {   //未解锁
            tvGrowth.text = Util.formatHtml(bean.unlock_desc)
            tvGrowth.visibility = View.VISIBLE
            ivUnlock.setImageResource(R.mipmap.icon_bc_not_unlock)
        } else {   //解锁了
            ivUnlock.setImageResource(R.mipmap.icon_bc_unlock)
            tvGrowth.visibility = View.INVISIBLE
        }

        // With an empty school list the bind stops here, so the school fields, the status button
        // and the click listeners are not touched in this bind.
        if (bean.school.size == 0)
            return

        // Only the first school entry is shown, and later entries are not read.
        val collegeBean = bean.school[0]
        ImageViewBind.setImage(context, ivLogo, collegeBean.logo, null, "fitCenter")
        tvSchoolName.text = collegeBean.title
        tvNickname.text = collegeBean.nickname
        tvYyNum.text = "预约人数:" + FormatUtil.formatNumToW(collegeBean.reserve_num)
        tvStartTime.text = TimeUtils.getYMDHMS(collegeBean.start_time)
        // Statuses 0, 2 and 3 fix the button text and make it unclickable. A status outside 0..3
        // matches no branch and leaves the button's text and background unchanged.
        when (collegeBean.status) {
            0 -> {  //正在直播
                tvYuyue.text = "正在直播"
                tvYuyue.setBackgroundResource(R.drawable.bg_gradient_them_c20)
                tvYuyue.isClickable = false
            }
            1 -> {
                // Example: status 1 with is_reserve 1 shows the reserved label on the pink
                // background. With is_reserve 0, unlock 1 gives the theme gradient and unlock 0
                // gives the grey background.
                tvYuyue.text = if (collegeBean.is_reserve == 1) "已预约" else "预约"
                if (collegeBean.is_reserve == 1) {   //已预约
                    tvYuyue.setBackgroundResource(R.drawable.corner_fb9cab_bg_c20)
                } else if (bean.unlock == 1) { //解锁
                    tvYuyue.setBackgroundResource(R.drawable.bg_gradient_them_c20)
                } else {
                    tvYuyue.setBackgroundResource(R.drawable.bg_999_c20)
                }
            }
            2 -> {   //已预约
                tvYuyue.text = "已预约"
                tvYuyue.setBackgroundResource(R.drawable.corner_fb9cab_bg_c20)
                tvYuyue.isClickable = false
            }
            3 -> {   //精彩回放
                tvYuyue.text = "精彩回放"
                tvYuyue.setBackgroundResource(R.drawable.bg_999_c20)
                tvYuyue.isClickable = false
            }
        }

        val llContent = holder.getView(R.id.llContent) as LinearLayout
        // One listener serves three views and tells them apart by identity, using the bean and
        // collegeBean captured from this bind.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                if (view == llMore) {  //查看更多
                    if (bean.unlock == 1) {
                        //解锁跳转到更多课堂
                        ARouter.getInstance().build("/youxuanvip/CollegeListActivity")
                                .withString("mTitle", bean.class_title)
                                .withString("classId", bean.class_id.toString())
                                .withInt("layoutType", bean.layout_type)
                                .navigation()
                    } else {
                        Toast.makeText(context, "未满足条件，请先满足条件", Toast.LENGTH_LONG).show()
                    }
                } else if (view == tvYuyue) {  //预约
                    if (bean.unlock == 1) {
                        // The block handed to the presenter marks this school entry reserved and
                        // refreshes every item, so the next bind shows the reserved label and the
                        // clickability step at the end turns the button off.
                        mPresenter.setReserve(collegeBean.id) {
                            collegeBean.is_reserve = 1
                            notifyDataSetChanged()
                        }
                    } else {
                        Toast.makeText(context, "未满足条件，请先满足条件", Toast.LENGTH_LONG).show()
                    }
                } else if (view == llContent) {   //跳转
                    if (bean.unlock == 1) {
                        AppRoute.jumpToUrl(bean.school[0].data_url, "")
                    } else {
                        Toast.makeText(context, "未满足条件，请先满足条件", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }, llMore, tvYuyue, llContent)
        // This runs after the listener registration, so it sets the final clickability. Only
        // status 1 that is not yet reserved stays clickable. For example, status 1 with is_reserve
        // 1 gives false.
        tvYuyue.isClickable = collegeBean.status == 1 && collegeBean.is_reserve != 1
    }
}
