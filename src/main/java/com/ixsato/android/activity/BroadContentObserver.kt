/*
 * Shows a purchase broadcast in GoodsInfoActivity: the message's avatar goes circle-cropped into
 * the image and its ellipsis into the text, then the llBroad bar slides in, and a three-second
 * timer slides it out and hides it.
 */
package com.ixsato.android.activity

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.utils.ImageViewBindings

import org.json.JSONObject

/** 商品页顶部的购买播报：显示三秒后收起 */
class BroadContentObserver(context: Context, private val activity: GoodsInfoActivity) : CustomObserver<String>(context) {
    override fun onNext(data: String) {
        super.onNext(data)
        if (activity.isFinishing) return
        // getString throws when avatar or ellipsis is missing, so such a message ends onNext
        // before anything is shown.
        val json = JSONObject(data)
        ImageViewBindings.setImage(activity.findViewById<ImageView>(R.id.sdvBroadImg), json.getString("avatar"), null, ImageViewBindings.CIRCLE_CROP)
        activity.findViewById<TextView>(R.id.tvBroadContent).text = json.getString("ellipsis")
        activity.findViewById<LinearLayout>(R.id.llBroad).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.into_anim))
        activity.findViewById<LinearLayout>(R.id.llBroad).visibility = View.VISIBLE
        // Each message starts its own timer, so a second message arriving within three seconds is
        // hidden when the first timer finishes.
        object : CountDownTimer(3000, 1000) {
            override fun onTick(l: Long) {}

            override fun onFinish() {
                activity.findViewById<LinearLayout>(R.id.llBroad).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.out_anim))
                activity.findViewById<LinearLayout>(R.id.llBroad).visibility = View.GONE
            }
        }.start()
    }
}
