/*
 * Binds one row per CollegeBean for an audio lesson list, showing the title, two counts formatted
 * by FormatUtil.formatNumToW and the start time. Tapping the row opens the lesson detail through
 * AppRoute with the list's class title.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils

class CollegeVoiceAdapter(context: Context, private val classTitle: String) : BaseDelegateAdapter<CollegeBean>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun getLayoutId() = R.layout.adapter_college_voice

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val splitLine = holder.getView(R.id.splitLine)
        // Only the last row hides its divider line.
        if (position == mDatas.size - 1) {
            splitLine.visibility = View.GONE
        }

        val bean = mDatas[position]

        //标题
        (holder.getView(R.id.tvTitle) as TextView).text = bean.title
        //收听人数
        (holder.getView(R.id.tvShareNum) as TextView).text = FormatUtil.formatNumToW(bean.ck_num)
        //点赞人数
        (holder.getView(R.id.tvLikeNum) as TextView).text = FormatUtil.formatNumToW(bean.share_num)
        //开始时间
        (holder.getView(R.id.tvStartTime) as TextView).text = TimeUtils.getYMDHM(bean.start_time)


        val rlContent = holder.getView(R.id.rlContent) as RelativeLayout
        // A single listener on the row's root layout opens the detail for the bean captured at
        // this position.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                AppRoute.jumpCollegeDetail(bean, classTitle)
            }
        }, rlContent)
    }
}
