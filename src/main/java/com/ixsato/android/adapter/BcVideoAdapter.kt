/*
 * Binds GoodsInfoBean video entries to cards inside a vlayout delegate. The caller supplies the
 * LayoutHelper, onBindViewHolder fills each card from mDatas, and update replaces or appends the
 * data.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class BcVideoAdapter(
    var context: Context,
    var helper: LayoutHelper
) : BaseDelegateAdapter<GoodsInfoBean>(context) {

    /**
     * Returns the helper given to the constructor unchanged, so the caller decides how the cards
     * are arranged.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return helper
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_bc_video
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val llContent = holder.getView<LinearLayout>(R.id.llContent)
        val tvWatch = holder.getView<TextView>(R.id.tvWatch)
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val ivAvatar = holder.getView<ImageView>(R.id.ivAvatar)
        val tvNick = holder.getView<TextView>(R.id.tvNick)
        val ivLike = holder.getView<ImageView>(R.id.ivLike)
        val tvLike = holder.getView<TextView>(R.id.tvLike)
        val imgLayout = holder.getView<RelativeLayout>(R.id.imgLayout)
        val bean = mDatas[position]

        // Half the screen width after 16dp is taken off: a 1080px screen at density 3 gives (1080
        // - 48) / 2 = 516px, and integer division drops any odd pixel.
        val imgW = (Util.getScreenWidth(context) - DisplayUtils.dp2px(context, 16f)) / 2
        ImageViewBind.setImageWithHeight(context, ivImg, bean.dy_first_frame, imgW, "corner") {
        }
        tvTitle.text = bean.dy_video_title
        tvWatch.text = FormatUtil.formatNumToW(bean.browse_count) + "人观看"

        ImageViewBind.setImage(context, ivAvatar, bean.seller_logo, null, "circleCrop")
        tvNick.text = bean.nick
        // Both branches set the icon, so a reused view never keeps the previous item's like state.
        if (bean.praise){
            ivLike.setImageResource(R.mipmap.icon_bc_voice_small_like)
        }else{
            ivLike.setImageResource(R.mipmap.icon_bc_voice_small_dislike)
        }
        tvLike.text = FormatUtil.formatNumToW(bean.praise_count)

        // Only llContent is registered, so the when has one branch; a tap opens the short-video
        // route with this bean's num_iid under the key "iid".
        RxView.setOnClickListeners(RxView.Action1 {
            when (it) {
                llContent -> {
                        ARouter.getInstance().build("/youxuanvip/ShortVideoActivity")
                                .withString("iid", bean.num_iid)
                                .navigation()
                }
            }
        }, llContent)

    }

    /**
     * With isRefresh the list goes to setDatas; otherwise the entries are appended to mDatas and
     * every row is redrawn, because no inserted range is reported.
     */
    fun update(data: ArrayList<GoodsInfoBean>, isRefresh :Boolean){
        if (isRefresh){
            setDatas(data)
        }else{
            mDatas.addAll(data)
            notifyDataSetChanged()
        }
    }
}
