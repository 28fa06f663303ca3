/*
 * Plays a video whose URL comes from the router. Injection fills pathUrl, initView shows a loading
 * dialog and sets the source with playback controls, and onPrepared dismisses the dialog and
 * starts playback.
 */
package com.ixsato.android.activity

import android.media.MediaPlayer
import android.net.Uri
import android.widget.MediaController
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.dialog.LoadingDialog
import kotlinx.android.synthetic.main.video_activity.*

@Route(path = "/meiquan/video")
class VideoActivity : BaseActivity(), MediaPlayer.OnPreparedListener {

    @Autowired
    @JvmField
    var pathUrl: String? = null
    private var loadingDialog: LoadingDialog? = null
    private var isRun = true

    override fun setContentView() {
        // This must run before initView reads pathUrl, since it copies the pathUrl intent extra
        // into the field.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.video_activity)
        // initView calls show() with !!, so this method must run before initView or it throws.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
    }

    override fun initData() {

    }

    override fun initView() {
        // If the extra was missing, this shows a short toast and starts no loading or playback.
        if (pathUrl != null) {
            loadingDialog!!.show()
            videoView.setVideoURI(Uri.parse(pathUrl))
            videoView.setMediaController(MediaController(this))
        } else {
            val toast = Toast.makeText(this, "视频地址获取失败，请重试！", Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
    }

    override fun setEvent() {
        videoView.setOnPreparedListener(this)
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // Once onDestroy has cleared isRun, a late prepare callback does nothing.
        if (!isRun) return
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        videoView.start()
    }
}
