/*
 * Lists UserInfoBean entries in a single-column linear layout. Each row shows the user's head
 * image cropped to a circle, the nickname, and addtime formatted by TimeUtils.getHMS. Rows have no
 * click handling.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.TimeUtils

/**
 * The context is kept as a property so that onBindViewHolder can pass it to the image loader.
 */
class LtsFreeRobbedAdapter(var context: Context) : BaseDelegateAdapter<UserInfoBean>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ivHead = holder.getView<ImageView>(R.id.ivHead)
        val tvNickName = holder.getView<TextView>(R.id.tvNickName)
        val tvTime = holder.getView<TextView>(R.id.tvTime)

        val userInfoBean = mDatas[position]

        // The "circleCrop" style string picks the circular crop for the head image.
        ImageViewBind.setImage(context, ivHead, userInfoBean.headimg, null, "circleCrop")
        tvNickName.text = userInfoBean.nickname
        // The displayed time depends entirely on how TimeUtils.getHMS formats addtime.
        tvTime.text = TimeUtils.getHMS(userInfoBean.addtime)
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_lts_free_robbed
    }
}
