/*
 * Declares a video player view that adds nothing to the standard GSY player beyond its two
 * constructors, so all playback behaviour is inherited.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 短视频列表里的播放器（GSY标准播放器），播放参数由GSYVideoOptionBuilder设置
 */
class SampleCoverVideo : StandardGSYVideoPlayer {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
