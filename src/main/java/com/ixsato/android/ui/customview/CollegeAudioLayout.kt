/*
 * Inflates college_audio_layout and fills it once from a CollegeBean: cover, title and learner
 * count. A lock label is shown from the unlock arguments. Nothing is updated after construction.
 */
package com.ixsato.android.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind

/**
 * 商学院语音课程轮播的一条：封面、标题、学习人数；有解锁条件且未解锁(unlock != 1)时显示"未解锁"
 */
@SuppressLint("ViewConstructor", "SetTextI18n")
class CollegeAudioLayout(context: Context, bean: CollegeBean, unlock: Int, unlockDesc: String) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.college_audio_layout, this)
        // The cover is loaded through ImageViewBind with its CORNER mode.
        ImageViewBind.setImage(context, findViewById<ImageView>(R.id.ivAudioLogo), bean.logo, null, ImageViewBind.CORNER)
        findViewById<TextView>(R.id.tvAudioTitle).text = bean.title
        // ck_num is formatted by FormatUtil.formatNumToW before the learner-count suffix.
        findViewById<TextView>(R.id.tvAudioNum).text = "${FormatUtil.formatNumToW(bean.ck_num)}人已学习"
        // The label shows only when there is an unlock condition and unlock is not 1. An empty
        // unlockDesc hides it, as does unlock 1.
        findViewById<TextView>(R.id.tvAudioLock).visibility =
                if (unlockDesc.isNotEmpty() && unlock != 1) View.VISIBLE else View.GONE
    }
}
