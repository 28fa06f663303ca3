/*
 * Binds one college category as a vertically stacked row whose ViewFlipper cycles through one
 * CollegeAudioLayout card per school entry. onCreateLayoutHelper gives the vlayout host an 8dp top
 * margin, and onBindViewHolder fills the title and unlock text, rebuilds the flipper's cards and
 * wires the click handlers. The flipped cards and the "more" area share one gate: when unlock_desc
 * is non-empty and unlock is not 1, a conditions-not-met toast is shown instead of navigating.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.CollegeTypeBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.ui.customview.CollegeAudioLayout
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class BusinessCollegeAudiodapter(mContext: Context) : BaseDelegateAdapter<CollegeTypeBean>(mContext) {

    /**
     * Starts as the constructor context and is used for the margin conversion, the flipper
     * animations, the new card views and the toasts.
     */
    var context: Context = mContext
        set(value) {
            field = value
        }



    override fun onCreateLayoutHelper(): LayoutHelper {
        var linearLayoutHelper = LinearLayoutHelper()
        // The 8dp margin is converted to pixels for the current screen density, so the gap looks
        // the same on every device.
        linearLayoutHelper.setMarginTop(DisplayUtils.dp2px(context,8f))

        return linearLayoutHelper
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_bc_audio
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same view type, the ordinal of this adapter's own enum entry,
        // so the host can keep a single view pool for these rows.
        return AdapterItemType.BusinessCollegeAudiodapter.ordinal
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tv_title = holder!!.getView<TextView>(R.id.tv_title)
        val tv_growth = holder.getView<TextView>(R.id.tvGrowth)
        val moreLayout = holder.getView<LinearLayout>(R.id.moreLayout)
        val viewFlipper = holder.getView<ViewFlipper>(R.id.viewFlipper)
        val collegeItem = mDatas?.get(position)
        tv_title.text = collegeItem!!.class_title
        tv_growth.text = collegeItem!!.unlock_desc
        //设置动画
        viewFlipper.setInAnimation(context, R.anim.flipper_audio_into)//设置动画
        viewFlipper.setOutAnimation(context, R.anim.flipper_audio_out)
        // A recycled holder still carries the cards from its previous bind, so clearing them first
        // keeps cards from another category from piling up in the flipper.
        viewFlipper.removeAllViews()
        for (collegeBean in collegeItem!!.school){
            // Each school entry gets its own card, which carries the category's unlock flag and
            // description.
            val collegeView = CollegeAudioLayout(context,collegeBean,collegeItem!!.unlock,collegeItem!!.unlock_desc)
            viewFlipper.addView(collegeView)
            // The listener captures this iteration's collegeBean, so each card opens its own
            // detail page along with the category title.
            RxView.setOnClickListeners(object : RxView.Action1{
                override fun onClick(view: View) {
                    // An empty unlock_desc means there is no condition; otherwise only unlock == 1
                    // passes. For example, desc "x" with unlock 0 shows the toast, while desc ""
                    // with unlock 0 navigates.
                    if (collegeItem!!.unlock_desc.length != 0&&collegeItem!!.unlock!=1) {
                        Toast.makeText(context, "未满足条件，请先满足条件", Toast.LENGTH_LONG).show()
                        return
                    }
                    AppRoute.jumpCollegeDetail(collegeBean,collegeItem!!.class_title)
                }
            },collegeView)
        }


        // The interval is in milliseconds, so each card stays on screen for four seconds.
        viewFlipper.flipInterval = 4000 //设置循环播放间隔时间
        viewFlipper.startFlipping()//开始循环

        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view) {
                    moreLayout -> {
                        if (collegeItem!!.unlock_desc.length != 0&&collegeItem!!.unlock!=1) {
                            Toast.makeText(context, "未满足条件，请先满足条件", Toast.LENGTH_LONG).show()
                            return
                        }
                        // Opens the category list route with the title, the class id as a string
                        // and the layout type as extras.
                        ARouter.getInstance().build("/youxuanvip/CollegeListActivity").withString("mTitle", collegeItem!!.class_title).withString("classId", collegeItem!!.class_id.toString()).withInt("layoutType", collegeItem!!.layout_type).navigation()
                    }
                }
            }
        }, moreLayout)


    }
}
