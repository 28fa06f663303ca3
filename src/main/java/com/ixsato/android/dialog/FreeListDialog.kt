/*
 * List of users who got an order free, one inflated row per UserInfoBean with round avatar and
 * nickname, under a title with the count. The rows are added directly to a LinearLayout, so every
 * entry is built at once with no recycling.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.utils.ImageViewBind

/**
 * 已获免单的名单
 */
class FreeListDialog(context: Context, private val freeData: ArrayList<UserInfoBean>) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_free_list)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // The count comes from the list size, so it always matches the rows below.
        findViewById<TextView>(R.id.tvTitle).text = "${freeData.size}人已获免单"
        val llUsers = findViewById<LinearLayout>(R.id.llUsers)
        // Rows are added in list order.
        freeData.forEach { user ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_lts_robbed_user, llUsers, false)
            // Inflated against llUsers without attaching, so the row gets that parent's layout
            // params before addView adds it.
            ImageViewBind.setImage(context, item.findViewById<ImageView>(R.id.ivHead), user.headimg, imageOption = ImageViewBind.CIRCLE_CROP)
            item.findViewById<TextView>(R.id.tvName).text = user.nickname
            llUsers.addView(item)
        }
        findViewById<TextView>(R.id.tvKnow).setOnClickListener { dismiss() }
    }
}
