/*
 * Shows the reward from a red packet rain and offers to double it after a rewarded video. Tapping
 * double closes the dialog and runs the ad through OpenAddManager. Only a completed video sends
 * the redDouble request with this reward's log_id. An unfinished video shows a toast instead, and
 * closing simply dismisses.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R
import com.ixsato.android.bean.RedPacketRainBean
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.utils.OpenAddManager
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver

/**
 * 红包雨结果弹框：展示获得的奖励，看完激励视频可翻倍
 */
class RedPacketRaindDialog(
    context: Context,
    private val activity: Activity,
    private val data: RedPacketRainBean
) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_red_packet_rain)
        // The width is 80% of the screen, so a 1080 px wide screen gives a 864 px dialog, and the
        // height wraps the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // An empty title falls back to the default congratulation text.
        findViewById<TextView>(R.id.tvTitle).text = if (data.title.isNotEmpty()) data.title else "恭喜获得"
        findViewById<TextView>(R.id.tvNum).text = "${data.num_name} +${data.num}"
        findViewById<TextView>(R.id.tvClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvDouble).setOnClickListener {
            // The dialog closes before the ad starts, so it is already gone when the ad callback
            // arrives and any later toast goes through the activity.
            dismiss()
            OpenAddManager(activity).showRewardVideoAd {
                // The callback flag is true only when the video was watched to the end, and that
                // is the only case that asks the server to double.
                if (it) double() else Toast.makeText(activity, "视频未看完，无法翻倍", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 奖励翻倍
    private fun double() {
        // The request is keyed by log_id of the reward record shown in this dialog.
        HttpConfig.getApiFace().redDouble(data.log_id)
            .compose(SimpleDataTransformer<ArrayList<String>>(null))
            .subscribe(object : SimpleObserver<ArrayList<String>>(null, null, activity) {
                // This parameter shadows the dialog's data field, so inside onNext data is the
                // server's string list, not the RedPacketRainBean.
                override fun onNext(data: ArrayList<String>) {
                    super.onNext(data)
                    Toast.makeText(activity, "奖励翻倍成功", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
