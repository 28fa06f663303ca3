package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.ixsato.android.R

/**
 * 第一次打开搜索时的引导图，点一下关闭
 */
class SearchFirstGuideDialog(context: Context) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_guide)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<ImageView>(R.id.ivGuide).apply {
            setImageResource(R.mipmap.guide_search)
            setOnClickListener { dismiss() }
        }
    }
}
