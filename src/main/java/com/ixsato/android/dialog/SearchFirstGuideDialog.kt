/*
 * Reuses GuideDialog and only sets its image resource to the search guide picture.
 */
package com.ixsato.android.dialog

import android.content.Context
import com.ixsato.android.R

/**
 * 第一次打开搜索时的引导图，点一下关闭
 */
class SearchFirstGuideDialog(context: Context) : GuideDialog(context) {
    init {
        imageRes = R.mipmap.guide_search
    }
}
