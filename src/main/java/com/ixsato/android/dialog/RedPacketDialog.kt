/*
 * Shows a red packet from a shake in a dialog 80% of the screen wide, with a plain open button and
 * a reward-video button that opens it doubled. The doubled button is live only when the packet's
 * double field is not empty, and it opens only after the video is watched to the end. Opening
 * disables both buttons. It then either hands the request to a ShakeContract.ShakeViewI view or
 * calls ServerApi.openShake itself and reports success or error to openRedPack. Dismissing the
 * dialog tells the face it may shake again.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R
import com.ixsato.android.bean.RedPacketBean
import com.ixsato.android.contract.ShakeContract
import com.ixsato.android.face.RedPacketFace
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.OpenAddManager

/**
 * 摇一摇摇到的红包：点“開”打开（double 不为空时可看视频翻倍打开），
 * 打开结果由 openRedPack 显示；关闭后可以再摇。
 * 旧版 AdActivity 只给 RedPacketFace，打开走 ServerApi.openShake
 */
class RedPacketDialog(
    context: Context?,
    private val mView: RedPacketFace,
    private val data: RedPacketBean,
    private val activity: Activity = context as Activity
) : Dialog(context ?: activity, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_red_packet)
        // The width is 80% of the screen in pixels, so a 1080 px screen gives 864 px; the height
        // wraps the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Outside taps can't close the packet, so it goes away only through the close button or
        // back, and both run the dismiss listener.
        setCanceledOnTouchOutside(false)

        ImageViewBind.setImage(activity, findViewById<ImageView>(R.id.ivHeader), data.headimgurl, null, "circleCrop")
        // A null nickname or title is shown as empty text rather than "null".
        findViewById<TextView>(R.id.tvNickName).text = data.nickname ?: ""
        findViewById<TextView>(R.id.tvTitle).text = data.title ?: ""
        findViewById<TextView>(R.id.tvOpen).setOnClickListener { open(0) }
        val tvDouble = findViewById<TextView>(R.id.tvDouble)
        // Only a non-empty double makes the button visible and gives it a listener; otherwise a
        // tap on it does nothing.
        if (data.double.isNotEmpty()) {
            tvDouble.visibility = View.VISIBLE
            tvDouble.setOnClickListener {
                // The callback's flag tells whether the video was watched to the end. Only then is
                // open(1) called; otherwise a toast shows and both buttons stay enabled for
                // another try.
                OpenAddManager(activity).showRewardVideoAd {
                    if (it) open(1) else Toast.makeText(activity, "视频未看完，无法翻倍", Toast.LENGTH_SHORT).show()
                }
            }
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener { dismiss() }
        // 关闭红包后才能再摇
        setOnDismissListener { mView.setCanShake() }
    }

    // 打开红包，double：0 普通，1 翻倍
    private fun open(double: Int) {
        // Both buttons are disabled before any request, so a second tap can't send a second open.
        // Nothing here enables them again.
        findViewById<TextView>(R.id.tvOpen).isEnabled = false
        findViewById<TextView>(R.id.tvDouble).isEnabled = false
        // mView is a val, so the smart cast holds; a ShakeViewI handles the open and its result
        // itself, and the ServerApi path below is skipped.
        if (mView is ShakeContract.ShakeViewI) {
            mView.openRedPacket(data.id, double)
            return
        }
        // A null packet id is sent as an empty string.
        ServerApi.get().openShake(data.id ?: "", double, object : CustomObserver<String>(activity) {
            override fun onNext(result: String) {
                // super runs first so CustomObserver's own handling happens; the result string is
                // not read, only success or error matters.
                super.onNext(result)
                openRedPack(true)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                openRedPack(false)
            }
        })
    }

    /** 打开红包的结果 */
    fun openRedPack(isSuccess: Boolean) {
        // The answer can arrive after the dialog was closed; then the views are left untouched.
        if (!isShowing) return
        findViewById<TextView>(R.id.tvOpen).visibility = View.GONE
        findViewById<TextView>(R.id.tvDouble).visibility = View.GONE
        val tvMoney = findViewById<TextView>(R.id.tvMoney)
        if (isSuccess) {
            tvMoney.visibility = View.VISIBLE
            // A null money shows as "0元"; money "1.5" shows "1.5元".
            tvMoney.text = "${data.money ?: "0"}元"
            findViewById<TextView>(R.id.tvTitle).text = "已存入余额"
        } else {
            tvMoney.visibility = View.GONE
            findViewById<TextView>(R.id.tvTitle).text = "红包打开失败，请稍后再试"
        }
    }
}
