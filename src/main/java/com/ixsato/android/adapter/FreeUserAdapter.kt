/*
 * Binds user entries from the base class's mDatas into the free_user_adapter layout, in a vertical
 * linear section. Each row shows a circle-cropped avatar, the nickname and the mobile number.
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

class FreeUserAdapter(private var context: Context) : BaseDelegateAdapter<UserInfoBean>(context) {


    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ivAllHead = holder.getView<ImageView>(R.id.ivAllHead)
        val tvUserName = holder.getView<TextView>(R.id.tvUserName)
        val tvUserPhone = holder.getView<TextView>(R.id.tvUserPhone)

        // mDatas comes from BaseDelegateAdapter and is indexed directly by the adapter position.
        val user = mDatas[position] as UserInfoBean
        // getView can return null. The avatar load is skipped when the view is absent, and the two
        // text fields use safe calls for the same reason.
        if (ivAllHead != null) {
            ImageViewBind.setImage(context, ivAllHead, user.headimg, imageOption = "circleCrop")
        }

        tvUserName?.text = user.nickname
        tvUserPhone?.text = user.mobile
    }

    override fun getLayoutId(): Int {
        return R.layout.free_user_adapter
    }
}
