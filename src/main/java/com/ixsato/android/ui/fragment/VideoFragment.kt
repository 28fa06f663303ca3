/*
 * Plays one video, whose address comes from the "url" argument, in a VideoView, with a play
 * button, a loading spinner, a progress bar and a remaining-time label. The shared flag
 * CommonDataManager.playVideo decides whether playback starts on its own. Play clicks change that
 * flag, and onDestroy sets it back to true. onViewCreated sets the URI and listeners. onPrepared
 * then hides the loader, keeps the MediaPlayer, asks the presenter to start the handler ticks, and
 * either plays or waits. The handler stores the last position in time, which visibility changes
 * and the play click use to resume. VideoPresenter reports back through setImageResour, setVoice,
 * setPlay and setVolume.
 */
package com.ixsato.android.ui.fragment

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.VideoContract
import com.ixsato.android.presenter.VideoPresenter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.video_view.view.*

public class VideoFragment : BaseFragment(), RxView.Action1, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnClickListener, VideoContract.VideoViewI {
    private var videoUrl: String = ""
    private var isVisibleToUser: Boolean = false

    override fun getLayoutView(): View {
        return LayoutInflater.from(context).inflate(R.layout.video_view, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Throws if initialize has not yet created mPresent, so initialize must run before this.
        presenter.bind(mPresent!!)
    }

    private var mPresent: VideoPresenter? = null
    override fun initialize() {
        mPresent = VideoPresenter(this, context)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // Resumes only after at least one tick has stored a non-zero time and autoplay is allowed.
        // A null view, before creation, skips all of this, and hiding pauses without stopping the
        // ticks.
        if (isVisibleToUser && time != 0 && CommonDataManager.playVideo) {
            view?.videoView?.run {
                start()
            }
            view?.videoView?.run {
                seekTo(time)
            }
        } else if (!isVisibleToUser) {
            view?.videoView?.run {
                pause()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With autoplay on, the spinner runs until onPrepared hides it. Otherwise the play button
        // is shown at once.
        if (CommonDataManager.playVideo) {
            requireView().ivPlay?.visibility = View.GONE
            requireView().llLoading?.visibility = View.VISIBLE
            requireView().zhuanView?.startAnimation(mPresent?.startAnimation())
        } else {
            requireView().llLoading?.visibility = View.GONE
            requireView().ivPlay?.visibility = View.VISIBLE
        }
        // A missing argument gives an empty string, which is still parsed and set as the URI.
        videoUrl = arguments?.getString("url") ?: ""
        requireView().videoView?.setVideoURI(Uri.parse(videoUrl))
        if (!CommonDataManager.playVideo)
            setSetingPlay(R.mipmap.video_play, View.VISIBLE)
        RxView.setOnClickListeners(this, requireView().ivPlay, requireView().ivVoice, requireView().ivVideo)
        requireView().videoView?.setOnPreparedListener(this)
        requireView().videoView?.setOnCompletionListener(this)
    }

    // Cleared in onDestroy, so a prepare callback that arrives after destruction does nothing.
    private var isRun: Boolean = true
    override fun onPrepared(player: MediaPlayer?) {
        if (!isRun)
            return
        if (requireView().llLoading?.visibility == View.VISIBLE) {
            requireView().zhuanView?.animation?.cancel()
            requireView().llLoading?.visibility = View.GONE
        }
        this.player = player
        this.player?.run {
            mPresent?.setVoiceVolume()
            mPresent?.sendEmptyMessage(handle, updateTime, updateCountTime)
            // In autoplay, playback resumes from the progress bar's value when it is non-zero,
            // else from 0. Otherwise the view only seeks to 1 ms and does not start.
            if (!requireView().videoView.isPlaying && CommonDataManager.playVideo) {
                setSetingPlay(R.mipmap.video_pause, View.GONE)
                if (requireView().progressBar?.progress == 0) {

                } else {
                    requireView().videoView?.run {
                        seekTo(requireView().progressBar.progress)
                    }
                }
                requireView().videoView?.run {
                    start()
                }
            } else {
                requireView().videoView?.run {
                    seekTo(1)
                }
            }
            // Shows the full duration first. The updateCountTime tick later replaces it with the
            // remaining time.
            requireView().tvTime?.text = mPresent?.formatTimeString(duration)
        }
    }

    // Message codes that pick the branch in handleMessage.
    private val updateTime: Int = 1
    private val updateCountTime: Int = 2
    // Set in onPrepared, so setVolume does nothing before the first prepare.
    private var player: MediaPlayer? = null
    // Resetting time to 0 makes setUserVisibleHint skip its resume and makes the next play click
    // start from the beginning.
    override fun onCompletion(mp: MediaPlayer?) {
        setSetingPlay(R.mipmap.video_play, View.VISIBLE)
        time = 0
        requireView().progressBar?.progress = 0
        mPresent?.removeMessages(handle, updateTime, updateCountTime)
    }

    // Last position in ms written by the updateTime tick. It stays 0 before the first tick and
    // after completion.
    private var time: Int = 0
    // Periodically refreshes the progress bar and the remaining-time label
    private val handle = object : Handler() {
        // updateTime runs every 500 ms and sets the bar's max to the duration, so progress is in
        // ms. updateCountTime runs every 1000 ms and shows duration minus position, for example
        // 60000 − 15000 = 45000. Each branch posts itself again, so the loop runs until
        // removeMessages.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg == null)
                return
            if (msg.what == updateTime) {
                var currentPostion: Int = 0
                currentPostion = requireView().videoView.currentPosition
                time = currentPostion
                val totalDuration: Int = requireView().videoView.duration
                requireView().progressBar?.progress = currentPostion
                requireView().progressBar?.max = totalDuration
                sendEmptyMessageDelayed(updateTime, 500)
            } else if (msg.what == updateCountTime) {
                requireView().tvTime?.run {
                    text = mPresent?.formatTimeString(requireView().videoView.duration - requireView().videoView.currentPosition)
                }
                sendEmptyMessageDelayed(updateCountTime, 1000)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().videoView?.resume()
    }

    override fun onPause() {
        super.onPause()
        // The ticks start again only through onPrepared or the play click.
        mPresent?.removeMessages(handle, updateTime, updateCountTime)
    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
        // Restores the shared flag, so the next video fragment starts in autoplay mode.
        CommonDataManager.playVideo = true
        mPresent?.removeMessages(handle, updateTime, updateCountTime)
    }

    override fun onClick(view: View) {
        view ?: return
        // On pause, the flag is cleared so later prepares and visibility changes do not autoplay.
        // On play, it seeks to the last ticked position before starting and restarts the ticks.
        if (view == requireView().ivPlay) {
            if (requireView().videoView == null)
                return
            else if (requireView().videoView.isPlaying) {
                setSetingPlay(R.mipmap.video_play, View.VISIBLE)
                requireView().videoView.pause()
                CommonDataManager.playVideo = false
                mPresent?.removeMessages(handle, updateTime, updateCountTime)
            } else {
                setSetingPlay(R.mipmap.video_pause, View.GONE)
                CommonDataManager.playVideo = true
                requireView().videoView.seekTo(time)
                requireView().videoView.start()
                mPresent?.sendEmptyMessage(handle, updateTime, updateCountTime)
            }
        } else if (view == requireView().ivVoice) {
            mPresent?.isOpenVoice()
        } else if (view == requireView().ivVideo) {
            if (requireView().videoView == null)
                return
            else if (requireView().videoView.isPlaying) {
                setPlay(View.VISIBLE)
                mPresent?.countDown(requireView().videoView.isPlaying)
            }
        }
    }

    // Callers pair the pause icon with GONE and the play icon with VISIBLE.
    private fun setSetingPlay(res: Int, isVisible: Int) {
        requireView().ivPlay?.setImageResource(res)
        requireView().ivPlay?.visibility = isVisible
    }

    override fun setImageResour(res: Int) {
        requireView().ivVoice?.run {
            setImageResource(res)
        }
    }

    // Shows ivVoice only if it is GONE. An INVISIBLE ivVoice stays as it is.
    override fun setVoice() {
        requireView().ivVideo?.apply {
            if (requireView().ivVoice?.visibility == View.GONE) {
                requireView().ivVoice?.visibility = View.VISIBLE
            }
        }
    }

    override fun setPlay(visible: Int) {
        requireView().ivPlay?.run {
            visibility = visible
        }
    }

    override fun setVolume(left: Float, right: Float) {
        player?.run {
            setVolume(left, right)
        }
    }

}
