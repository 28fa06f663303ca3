/*
 * Scans QR codes with a ZXingView camera preview, or decodes one from a gallery picture, and
 * returns the decoded text to the calling activity. The camera starts in onStart and stops in
 * onStop, and the view is released in onDestroy. The live scan and the gallery path both end in
 * onScanQRCodeSuccess, which this class receives as the view's Delegate. A flashlight button turns
 * the torch on and off and uses its own label as the on/off state.
 */
package com.ixsato.android.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.ixsato.android.utils.PhotoUtil
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

@Route(path = "/youxuanvip/scanActivity")
class ScanActivity : BaseTitleBarActivity(), QRCodeView.Delegate {

    /**
     * Serves both as the request code for the gallery picker and as the result code set when a
     * scan succeeds.
     */
    private val REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666

    private val photoUtil = PhotoUtil(this)

    override fun initialize() {
        setTitle("扫一扫")

        findViewById<ZXingView>(R.id.zXingView).setDelegate(this)
        setBarViewBGColor(R.color.white, true)
    }

    override fun getLayoutId(): Int = R.layout.activity_scan

    override fun createPresenter(presenter: MultiPresenter) {
    }

    override fun onStart() {
        super.onStart()
        findViewById<ZXingView>(R.id.zXingView).startCamera()
        findViewById<ZXingView>(R.id.zXingView).startSpotAndShowRect()
    }

    override fun onStop() {
        findViewById<ZXingView>(R.id.zXingView).stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        findViewById<ZXingView>(R.id.zXingView).onDestroy()
        super.onDestroy()
    }

    override fun setEvent() {
        super.setEvent()
        // One listener handles both buttons and tells them apart by comparing the clicked view
        // with each view looked up again by id.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                if (view == findViewById<LinearLayout>(R.id.llPhoto)) {
                    photoUtil.callPhoto(REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY)
                } else if (view == findViewById<LinearLayout>(R.id.llFlashlight)) {
                    // The label text is the only record of whether the light is on, so this string
                    // must match the one set in the else branch.
                    if (findViewById<TextView>(R.id.tvFlashlight).text == "打开闪光灯") {
                        findViewById<ZXingView>(R.id.zXingView).openFlashlight()
                        findViewById<TextView>(R.id.tvFlashlight).text = "关闭闪光灯"
                    } else {
                        findViewById<ZXingView>(R.id.zXingView).closeFlashlight()
                        findViewById<TextView>(R.id.tvFlashlight).text = "打开闪光灯"
                    }
                }
            }
        }, findViewById<LinearLayout>(R.id.llPhoto), findViewById<LinearLayout>(R.id.llFlashlight))

    }


    override fun onScanQRCodeSuccess(result: String?) {
        if (result == null) {
            toast("扫描失败，请重试")
        } else {
            val intent = Intent()
            intent.putExtra("resultString", result)
            // The caller receives 666 as the result code, with the decoded text under the
            // resultString extra, and then this activity closes.
            setResult(REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY, intent)
            finish()
        }
    }

    override fun onScanQRCodeOpenCameraError() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Spotting restarts before the result is checked, so scanning resumes even when the picker
        // was cancelled or returned nothing.
        findViewById<ZXingView>(R.id.zXingView).startSpotAndShowRect()
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            val photo = photoUtil.getCallArtworkPhoto(data)
            if (photo == null) {
                toast("获取图片失败，请重试")
            } else
                findViewById<ZXingView>(R.id.zXingView).decodeQRCode(photo)
        }
    }


    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

}
