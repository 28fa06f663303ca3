/*
 * Sold-out notice for a limited-time sale. The description depends on flashType, and a row lists
 * up to five users from userList with circular avatars and nicknames. update replaces both values
 * and re-renders, but showData does nothing until onCreate has set the layout; onCreate then
 * renders whatever is stored.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.utils.ImageViewBind

/**
 * 限时抢已抢光弹框，可展示已抢到的用户
 * @param flashType 2：免费拿，其他：秒杀
 */
class LtsRobbedDialog(context: Context, private var flashType: Int = 0) : Dialog(context, R.style.YpDialog) {

    /**
     * Empty by default, which hides the users title and leaves the row empty.
     */
    private var userList = ArrayList<UserInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lts_robbed)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvKnow).setOnClickListener { dismiss() }
        showData()
    }

    fun update(flashType: Int, userList: ArrayList<UserInfoBean>) {
        this.flashType = flashType
        this.userList = userList
        showData()
    }

    private fun showData() {
        val tvDesc = findViewById<TextView>(R.id.tvDesc) ?: return
        tvDesc.text = if (flashType == 2) "免费名额已被领完，下次早点来哦~" else "秒杀商品已被抢光，看看其他好物吧~"
        val llUsers = findViewById<LinearLayout>(R.id.llUsers)
        // Cleared on each render, so repeated update calls don't stack old rows.
        llUsers.removeAllViews()
        findViewById<TextView>(R.id.tvUserTitle).visibility = if (userList.isEmpty()) View.GONE else View.VISIBLE
        // Only the first five users are shown; a list of 8 yields 5 rows.
        userList.take(5).forEach { user ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_lts_robbed_user, llUsers, false)
            ImageViewBind.setImage(context, item.findViewById<ImageView>(R.id.ivHead), user.headimg, imageOption = ImageViewBind.CIRCLE_CROP)
            item.findViewById<TextView>(R.id.tvName).text = user.nickname
            llUsers.addView(item)
        }
    }
}
