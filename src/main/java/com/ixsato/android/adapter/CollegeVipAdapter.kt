/*
 * Binds one row per CollegeBean for a lesson list, showing logo, title, study count, share and
 * favourite counts, and start time. Tapping the content area opens the lesson detail with the
 * list's class title. The adapter also implements the Umeng share callbacks: result, cancel and
 * error each dismiss shareDialog when one is held, and onStart does nothing. updataItem replaces a
 * bean and rebinds only its row.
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
import com.ixsato.android.dialog.ShareDialog
import com.ixsato.android.presenter.CollegeListPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

@SuppressLint("SetTextI18n")
class CollegeVipAdapter(context: Context, private val mPresenter: CollegeListPresenter, private val classTitle: String)
    : BaseDelegateAdapter<CollegeBean>(context), UMShareListener {

    private var shareDialog: ShareDialog? = null

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun getLayoutId() = R.layout.adapter_college_vip

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val collegeBean = mDatas[position]

        val tvShareNum = holder.getView(R.id.tvShareNum) as TextView
        val tvLikeNum = holder.getView(R.id.tvLikeNum) as TextView

        //logo
        ImageViewBind.setImage(mContext, holder.getView(R.id.image) as ImageView, collegeBean.logo, imageOption = "round")
        //标题
        (holder.getView(R.id.tvTitle) as TextView).text = collegeBean.title
        //学习人数
        (holder.getView(R.id.tvStudyNum) as TextView).text = FormatUtil.formatNumToW(collegeBean.ck_num) + "人已学习"
        //转发
        tvShareNum.text = FormatUtil.formatNumToW(collegeBean.share_num)
        //喜欢
        tvLikeNum.text = FormatUtil.formatNumToW(collegeBean.fav_num)
        //开始时间
        (holder.getView(R.id.tvStartTime) as TextView).text = TimeUtils.getYMDHM(collegeBean.start_time)

        val llContent = holder.getView(R.id.llContent) as LinearLayout
        // Any tap in the content area opens the detail for this row's bean, and classTitle is
        // forwarded with it.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                AppRoute.jumpCollegeDetail(collegeBean, classTitle)
            }
        }, llContent)
    }

    /**
     * This is a safe call, so with no dialog held the callback does nothing.
     */
    override fun onResult(media: SHARE_MEDIA?) {
        shareDialog?.dismiss()
    }

    override fun onCancel(media: SHARE_MEDIA?) {
        shareDialog?.dismiss()
    }

    override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
        shareDialog?.dismiss()
    }

    override fun onStart(media: SHARE_MEDIA?) {
    }

    /**
     * Sets rather than adds, so position must already exist in mDatas. Only that row is rebound.
     */
    fun updataItem(collegeBean: CollegeBean, position: Int) {
        mDatas[position] = collegeBean
        notifyItemChanged(position)
    }
}
