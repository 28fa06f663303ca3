/*
 * Plays a video whose URL arrives as a launch extra and can offer to save it. initialize first
 * fills the fields through ARouter injection, then shows a loading dialog and hands the URI to the
 * VideoView. setEvent registers this class as the prepared listener and the click handler. When
 * the media is ready, onPrepared hides the dialog, shows or hides the save row according to
 * isSave, and starts playback. onDestroy clears isRun, so a late prepared callback or a save click
 * does not touch dialogs after the screen is gone.
 */
package com.ixsato.android.ui.activity

import android.media.MediaPlayer
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.MediaController

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.dialog.SaveVideoDialog
import com.ixsato.android.ui.activity.base.BaseBarActivity
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.video_activity.*

@Route(path = "/youxianvip/videoActivity")
class VideoActivity : BaseBarActivity(), MediaPlayer.OnPreparedListener, RxView.Action1 {
    // Filled from the "pathUrl" intent extra by the injector; null means there is nothing to play.
    @JvmField
    @Autowired
    var pathUrl: String? = null
    // Comes from the "isSave" extra; when the extra is absent it stays false and the save row
    // stays hidden.
    @JvmField
    @Autowired
    var isSave = false

    private var loadingDialog: LoadingDialog? = null


    override fun initialize() {
        // This must come first, because pathUrl and isSave are only set by injection.
        ARouter.getInstance().inject(this)

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        // When the URL is null the loading dialog is never shown, so onPrepared has nothing to
        // dismiss.
        if (pathUrl != null) {
            loadingDialog!!.show()
            videoView?.setVideoURI(Uri.parse(pathUrl))
            videoView?.setMediaController(MediaController(this))
        } else {
            toast("视频地址获取失败，请重试！")
        }
    }

    override fun setEvent() {
        super.setEvent()
        videoView?.setOnPreparedListener(this)
        RxView.setOnClickListeners(this, llSave)
    }

    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white, true)
        return R.layout.video_activity
    }


    override fun onDestroy() {
        super.onDestroy()
        isRun = false
    }

    private var isRun = true
    override fun createPresenter(presenter: MultiPresenter) {
    }

    // When isRun is false the method returns at once, so playback does not start after
    // destruction.
    override fun onPrepared(mp: MediaPlayer?) {
        if (!isRun) {
            return
        }
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
        if (isSave) {
            llSave?.visibility = View.VISIBLE
        } else {
            llSave?.visibility = View.GONE
        }

        videoView?.start()

    }

    private var saveDialog: SaveVideoDialog? = null
    override fun onClick(view: View) {
        when (view) {
            llSave -> {
                if (!TextUtils.isEmpty(pathUrl)) {
                    if (saveDialog == null) {
                        // The dialog is built on the first click and reused after that; its
                        // callback does nothing.
                        saveDialog = SaveVideoDialog(this) {
                        }
                    }
                    if (isRun) {
                        saveDialog?.show()
                        // The file name is the current time in milliseconds plus ".mp4", for
                        // example 12345 gives "12345.mp4".
                        saveDialog?.update(pathUrl!!, System.currentTimeMillis().toString() + ".mp4")
                    }


                } else {
                    toast("视频地址获取失败，请重试！")
                }

            }
            else -> {
            }
        }
    }
}
