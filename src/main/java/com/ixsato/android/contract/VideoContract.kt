/*
 * Declares a presenter with no methods of its own and a video view. That view takes a sound icon
 * resource, a voice toggle, a play-button visibility value and separate left and right volume
 * levels.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface VideoContract {

    interface ViedeoPresentI : Contract.Presenter

    interface VideoViewI : Contract.View {
        //声音按钮图片
        fun setImageResour(res: Int)

        fun setVoice()

        //播放按钮显示/隐藏
        fun setPlay(visible: Int)

        fun setVolume(left: Float, right: Float)
    }
}
