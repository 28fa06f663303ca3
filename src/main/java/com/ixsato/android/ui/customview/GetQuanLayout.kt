/*
 * Inflates get_quan_layout with a member's avatar and a line saying they just took a coupon and
 * ordered.
 */
package com.ixsato.android.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.utils.ImageViewBind

/**
 * 今日热卖轮播的一条：会员头像 + "昵称 刚刚领券下单"
 */
@SuppressLint("ViewConstructor", "SetTextI18n")
class GetQuanLayout(context: Context, user: UserInfoBean) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.get_quan_layout, this)
        // The avatar is loaded through ImageViewBind with its CIRCLE_CROP mode.
        ImageViewBind.setImage(context, findViewById<ImageView>(R.id.ivQuanHead), user.headimg, null, ImageViewBind.CIRCLE_CROP)
        // A null nickname appears as the text null, because of string interpolation.
        findViewById<TextView>(R.id.tvQuanText).text = "${user.nickname} 刚刚领券下单"
    }
}
