/*
 * This observer handles the broadcast response on the goods detail screen. It parses the string as
 * JSON and fills the broadcast row with the avatar, circle-cropped, and the text. It then slides
 * the row in and, three seconds later, slides it out and hides it. JSONObject.getString throws if
 * "avatar" or "ellipsis" is missing, and then nothing is shown.
 */
package com.ixsato.android.activity

import android.annotation.SuppressLint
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

class GoodDetailActivityGetBroadContentClosure(private val activity: GoodDetailActivity, context: Context) : CustomObserver<String>(context) {
    override fun onNext(data: String) {
        super.onNext(data)
        val json = JSONObject(data)
        val avatar = json.getString("avatar")
        val ellipsis = json.getString("ellipsis")
        // Only the image load depends on isRun; the text and the animations still run either way.
        if (activity.isRun) ImageViewBindings.setImage(activity.findViewById<ImageView>(R.id.sdvBroadImg), avatar, null, ImageViewBindings.CIRCLE_CROP)
        activity.findViewById<TextView>(R.id.tvBroadContent).text = ellipsis

        val inAnim = AnimationUtils.loadAnimation(activity, R.anim.into_anim)
        activity.findViewById<LinearLayout>(R.id.llBroad).startAnimation(inAnim)
        activity.findViewById<LinearLayout>(R.id.llBroad).visibility = View.VISIBLE

        val outAnim = AnimationUtils.loadAnimation(activity, R.anim.out_anim)
        // Hide the broadcast again after three seconds
        object : CountDownTimer(3000, 1000) {
            // Ticks do nothing; only onFinish matters, after the full 3000 ms.
            @SuppressLint("SetTextI18n")
            override fun onTick(l: Long) {
            }

            override fun onFinish() {
                activity.findViewById<LinearLayout>(R.id.llBroad).startAnimation(outAnim)
                activity.findViewById<LinearLayout>(R.id.llBroad).visibility = View.GONE
            }

        }.start()
    }
}
