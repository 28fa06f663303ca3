/*
 * Helpers for the video screen: volume and mute icon, time formatting, auto-hiding the play
 * control, handler messages and a spinning animation. Mute state lives in
 * CommonDataManager.openVoice. isOpenVoice flips that flag, then setVoiceVolume applies it by
 * mapping the music stream volume to a 0 to 1 player volume, or to 0 when muted. The caller
 * supplies the Handler and message ids, so this class only queues or removes those messages.
 * startAnimation configures and returns one shared RotateAnimation.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.media.AudioManager
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.VideoContract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class VideoPresenter(view: VideoContract.VideoViewI, private val context: Context?) : BasePresenter<VideoContract.VideoViewI>(), VideoContract.ViedeoPresentI {

    private var mView: VideoContract.VideoViewI = view
    /**
     * A single instance that turns a full circle around the view's centre, reused on every
     * startAnimation call.
     */
    private val rotateAnimation: RotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

    /**
     * 设置声音
     */
    fun setVoiceVolume() {
// With no context nothing happens, and the view is not updated.
if (context!=null){
        try {
            val audio = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            //当前的音量
            val i = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
            mView.setVoice()
            // When sound is on, both channels get current divided by max, for example 6 of 15
            // gives 0.4; when it is off, both are 0.
            if (CommonDataManager.openVoice) {
                mView.setVolume(getVolume(i.toFloat()), getVolume(i.toFloat()))
                mView.setImageResour(R.mipmap.voice)
            } else {
                mView.setImageResour(R.mipmap.voice_n)
                mView.setVolume(0f, 0f)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        }
    }

    //音量除以最大音量，转为0到1之间
    private fun getVolume(f: Float): Float {
        // Requires a non-null context; it is reached only from setVoiceVolume after that method's
        // null check.
        val audio = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // This is float division, so 6 / 15 gives 0.4 rather than 0.
        val f1 = f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        Log.v("----tag- f1-", "---" + f1)
        return f1
    }

    /**
     * 转化成00:00
     */
    fun formatTimeString(millisecond: Int): String {
        val second = millisecond / 1000
        // Hours are dropped: 3725000 ms is 3725 s, which gives minute 2 and s 5, shown as 02:05.
        val minute = second % (60 * 60) / 60
        val s = second % 60
        return String.format("%02d:%02d", minute, s)
    }

    fun isOpenVoice() {
        if (CommonDataManager.openVoice) {
            // This flips the shared flag and icon; setVoiceVolume then reapplies the volume and
            // sets the icon again from the new state.
            mView.setImageResour(R.mipmap.voice_n)
            CommonDataManager.openVoice = false
        } else {
            mView.setImageResour(R.mipmap.voice)
            CommonDataManager.openVoice = true
        }
        setVoiceVolume()
    }

    /**
     * 两秒后消失
     */
    fun countDown(isPlay: Boolean) {
        // Only onFinish does anything: after 2 s the play control is hidden if isPlay was true.
        // Each call starts its own independent timer.
        object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                if (isPlay)
                    mView.setPlay(View.GONE)
            }
        }.start()
    }

    /**
     * Removes pending messages of both ids; sendEmptyMessage below queues one of each.
     */
    fun removeMessages(handle: Handler, updateTime: Int, updateCountTime: Int) {
        handle.removeMessages(updateTime)
        handle.removeMessages(updateCountTime)
    }

    fun sendEmptyMessage(handle: Handler, updateTime: Int, updateCountTime: Int) {
        handle.sendEmptyMessage(updateTime)
        handle.sendEmptyMessage(updateCountTime)
    }

    fun startAnimation(): RotateAnimation {
        rotateAnimation.duration = 600
        // A repeat count of -1 repeats without end, and linear interpolation keeps the speed even
        // over each 600 ms turn.
        rotateAnimation.repeatCount = -1
        rotateAnimation.interpolator = LinearInterpolator()
        return rotateAnimation
    }
}
