/*
 * Base activity that makes the status bar transparent whenever content is set and checks the
 * clipboard on each resume unless showClipboard(false) was called. It also runs a fragment stack
 * in which every fragment is tagged with its class name and added over a hidden previous top. The
 * push, pop, popToRoot and goto methods all flush pending transactions and then recompute
 * mCurrentFragment from the last back-stack entry, so the top is always found by tag. Data moves
 * forward through IBaseFragment.onEnter and back through onBackWithData.
 */
package com.ixsato.android.ui.activity.base

import android.graphics.Color
import android.os.Build
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager

import com.ixsato.android.presenter.ClipboardPresenter
import com.obrivia.mvp.framelibrary.face.IBaseFragment
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.activity.XActivity
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil

/**
 * app的Activity基类
 */
abstract class BaseActivity : XActivity() {
    // 回到页面时是否检查剪切板
    private var showClipboard = true

    // 剪切板检查（同一页面共用，重复的弹框由它去掉）
    private val clipboardPresenter by lazy { ClipboardPresenter(this) }

    // Fragment栈顶的Fragment
    private var mCurrentFragment: Fragment? = null

    override fun createPresenter(presenter: MultiPresenter) {}

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Both setContentView overloads apply the bar flags after super, so any subclass that
        // builds its own view and calls setContentView(View) still gets them.
        setStatusBar()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        setStatusBar()
    }

    /**
     * 状态栏透明，内容从屏幕顶部开始（页面自己用barView占住状态栏）
     */
    open fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE draws content under the transparent status bar.
            // Each page must reserve that strip itself.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat, only the translucent flag is available, and it gives the same
            // under-the-bar layout.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 设置页面背景和状态栏字体颜色
     *
     * @param blackText 状态栏字体和图标颜色是否为深色
     */
    fun setBackgroundDrawableResource(@ColorRes colorId: Int, blackText: Boolean) {
        window.setBackgroundDrawableResource(colorId)
        // Light mode means dark status-bar text and icons.
        if (blackText) StatusBarUtil.setLightMode(this) else StatusBarUtil.setDarkMode(this)
    }

    /**
     * 设置状态栏背景色
     *
     * @param blackText 状态栏字体和图标颜色是否为深色
     */
    open fun setBarViewBGColor(@ColorRes colorId: Int, blackText: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The bar color can only be set from Lollipop on. Below that, only the text mode
            // changes.
            window.statusBarColor = ContextCompat.getColor(this, colorId)
        }
        if (blackText) StatusBarUtil.setLightMode(this) else StatusBarUtil.setDarkMode(this)
    }

    fun showClipboard(show: Boolean) {
        showClipboard = show
    }

    /**
     * 检查剪切板，搜到内容时弹框
     */
    fun showClipboardDialog() {
        clipboardPresenter.showClipboardDialog()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the page, including the first resume after creation.
        if (showClipboard) showClipboardDialog()
    }

    /**
     * 放Fragment的容器id，用Fragment栈的页面重写
     */
    open fun getFragmentContainerId(): Int = android.R.id.content

    /**
     * 打开一个Fragment，放到栈顶；data 交给它的 onEnter
     */
    fun pushFragmentToBackStack(cls: Class<out Fragment>, data: Any? = null) {
        // newInstance needs a public no-argument constructor. onEnter runs before the fragment is
        // added, so it cannot rely on a view or an attached context.
        val fragment = cls.newInstance()
        (fragment as? IBaseFragment)?.onEnter(data)
        // The class name is both the fragment tag and the back-stack entry name.
        // updateCurrentFragment and gotoThisFragment depend on the two matching, and pushing the
        // same class twice gives two entries under one tag.
        val tag = cls.name
        // After recreation, or before the first push, mCurrentFragment is empty, so it is rebuilt
        // from the back stack so the old top can be hidden.
        if (mCurrentFragment == null) updateCurrentFragment()
        val ft = supportFragmentManager.beginTransaction()
        // The old top is hidden rather than removed, so it keeps its views. Popping this entry
        // reverses the hide and shows it again.
        mCurrentFragment?.let { ft.hide(it) }
        ft.add(getFragmentContainerId(), fragment, tag)
        ft.addToBackStack(tag)
        ft.commitAllowingStateLoss()
        // The commit is asynchronous, so the new fragment is recorded as the top right away.
        mCurrentFragment = fragment
    }

    /**
     * 关掉栈顶的Fragment，data 交给下面一个的 onBackWithData；只剩一个时关闭页面
     */
    fun popTopFragment(data: Any?) {
        val fm = supportFragmentManager
        // Flushing first makes backStackEntryCount include pushes that are still pending.
        fm.executePendingTransactions()
        // The root fragment is never popped on its own; closing it closes the activity.
        if (fm.backStackEntryCount <= 1) {
            finish()
            return
        }
        fm.popBackStackImmediate()
        updateCurrentFragment()
        (mCurrentFragment as? IBaseFragment)?.onBackWithData(data)
    }

    /**
     * 回到第一个Fragment，data 交给它的 onBackWithData
     */
    fun popToRoot(data: Any?) {
        val fm = supportFragmentManager
        fm.executePendingTransactions()
        if (fm.backStackEntryCount == 0) return
        // Flag 0 is non-inclusive, so only the entries above the first one are popped. For
        // example, A, B, C becomes A, and A receives the data.
        fm.popBackStackImmediate(fm.getBackStackEntryAt(0).id, 0)
        updateCurrentFragment()
        (mCurrentFragment as? IBaseFragment)?.onBackWithData(data)
    }

    /**
     * 栈里有这个Fragment就回到它（data 交给 onBackWithData），没有就打开它
     */
    fun gotoThisFragment(cls: Class<out Fragment>, data: Any?) {
        val fm = supportFragmentManager
        fm.executePendingTransactions()
        val fragment = fm.findFragmentByTag(cls.name)
        if (fragment == null) {
            pushFragmentToBackStack(cls, data)
            return
        }
        // Pops down to the newest entry named after cls without removing it. For example, A, B, C
        // with cls B leaves A, B.
        fm.popBackStackImmediate(cls.name, 0)
        updateCurrentFragment()
        (mCurrentFragment as? IBaseFragment)?.onBackWithData(data)
    }

    private fun updateCurrentFragment() {
        val fm = supportFragmentManager
        val count = fm.backStackEntryCount
        // Takes the fragment whose tag equals the last entry's name. With an empty stack, the top
        // is null.
        mCurrentFragment = if (count == 0) null else fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).name)
    }

    /**
     * 返回键先交给栈顶Fragment；Fragment栈里多于一个时关掉栈顶，只剩一个时关闭页面
     */
    override fun onBackPressed() {
        val fm = supportFragmentManager
        fm.executePendingTransactions()
        updateCurrentFragment()
        // A fragment returning true from processBackPressed consumes the key, and nothing is
        // popped.
        if ((mCurrentFragment as? IBaseFragment)?.processBackPressed() == true) return
        when {
            fm.backStackEntryCount > 1 -> {
                fm.popBackStackImmediate()
                updateCurrentFragment()
                (mCurrentFragment as? IBaseFragment)?.onBack()
            }
            fm.backStackEntryCount == 1 -> finish()
            else -> super.onBackPressed()
        }
    }
}
