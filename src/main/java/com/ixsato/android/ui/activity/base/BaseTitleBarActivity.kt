/*
 * Adds a TitleHeaderBar to the BaseBarActivity wrapper by swapping in a different outer layout.
 * The bar is looked up after the parent builds the views. Both setTitle overloads forward text to
 * it, so the title can be set before or after content.
 */
package com.ixsato.android.ui.activity.base

import android.view.View

import com.ixsato.android.R
import com.obrivia.mvp.framelibrary.ui.customview.TitleHeaderBar

/**
 * 带标题栏(TitleHeaderBar：返回 + 标题)的Activity基类
 */
abstract class BaseTitleBarActivity : BaseBarActivity() {
    private var titleHeaderBar: TitleHeaderBar? = null

    // 标题栏（页面取右侧按钮用）
    val headerTitleBar: TitleHeaderBar get() = titleHeaderBar!!

    override fun getBarLayoutId(): Int = R.layout.base_title_bar_layout

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // The left button routes to onBackPressed, so fragment-stack back handling applies to it
        // too.
        titleHeaderBar = findViewById(R.id.titleHeaderBar)
        titleHeaderBar?.setLeftOnclickListener(View.OnClickListener { onBackPressed() })
    }

    /**
     * 标题栏文字
     */
    fun setTitle(title: String) {
        // Before setContentView, titleHeaderBar is null and the text is dropped.
        titleHeaderBar?.setTitile(title)
    }

    // title = xx（Activity.setTitle）也显示到标题栏
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // A null title is shown as an empty string.
        titleHeaderBar?.setTitile(title?.toString() ?: "")
    }
}
