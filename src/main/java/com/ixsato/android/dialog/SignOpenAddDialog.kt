/*
 * Shows the sign-in reward text and offers to double it after a rewarded video. Tapping double
 * closes the dialog first and then runs the ad through OpenAddManager. Only a completed video
 * calls signDouble, and the success toast is shown through the activity.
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
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.utils.OpenAddManager
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver

/**
 * 签到成功弹框：展示签到奖励，看完激励视频奖励翻倍
 * @param data 网页传来的签到奖励说明
 */
class SignOpenAddDialog(
    context: Context,
    private val activity: Activity,
    private val data: String
) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign_open_add)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // The reward text is shown exactly as given.
        findViewById<TextView>(R.id.tvDesc).text = data
        findViewById<TextView>(R.id.tvClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvDouble).setOnClickListener {
            // The dialog closes before the ad, so later toasts use the activity, not the dialog.
            dismiss()
            OpenAddManager(activity).showRewardVideoAd {
                // An ad that was not finished gives false and only shows a toast.
                if (it) double() else Toast.makeText(activity, "视频未看完，无法翻倍", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 签到奖励翻倍
    private fun double() {
        // The request carries no argument, so the server chooses which sign-in reward to double.
        HttpConfig.getApiFace().signDouble()
            .compose(SimpleDataTransformer<Any>(null))
            .subscribe(object : SimpleObserver<Any>(null, null, activity) {
                // The response body is not used; reaching onNext alone leads to the success toast.
                override fun onNext(data: Any) {
                    super.onNext(data)
                    Toast.makeText(activity, "签到奖励翻倍成功", Toast.LENGTH_SHORT).show()
                }
            })
    }
}
