/*
 * Shows the about screen: a looping load animation runs from initialize until the presenter
 * answers through setAboutData or loadDataError, and both of these hide it via loadAnimation.
 * AboutPresenter is created in initialize. It must exist before createPresenter binds it and
 * before initRequestData asks it for data. setAboutData fills in the logo, name and version. When
 * an update is reported, it also stores a VersionBean that a tap on the update row later turns
 * into a VersionDialog, while the other rows open fixed web pages through AppRoute.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.AboutBean
import com.ixsato.android.bean.VersionBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.AboutContract
import com.ixsato.android.dialog.VersionDialog
import com.ixsato.android.presenter.AboutPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class AboutFragment : BaseTitleBarFragment(), AboutContract.AboutViewI, RxView.Action1 {


    /**
     * Stays null until setAboutData sees updata true, and while it is null, tapping the update row
     * does nothing.
     */
    private var versionBean: VersionBean? = null

    private var mPresenter: AboutPresenter? = null

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_about, null)
    }

    /**
     * Throws NullPointerException unless initialize has already assigned mPresenter.
     */
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter ?: throw NullPointerException())

    }

    override fun initRequestData() {
        super.initRequestData()
        // Does nothing when the presenter has not been created yet.
        mPresenter?.getAbout()
    }

    override fun initialize() {
        val iv = requireView().findViewById<ImageView>(R.id.loadImage)
        // The cast throws if loadImage's drawable is not an AnimationDrawable, and loadAnimation
        // later stops this same animation.
        val anim = iv.drawable as AnimationDrawable
        anim.start()
        setTitle("关于我们")
        mPresenter = AboutPresenter(context!!, this)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this,
            requireView().findViewById<RelativeLayout>(R.id.rlUpdate),
            requireView().findViewById<LinearLayout>(R.id.llPrivacyRules),
            requireView().findViewById<LinearLayout>(R.id.llUserRegisterRules),
            requireView().findViewById<LinearLayout>(R.id.llPlatformRules),
            requireView().findViewById<LinearLayout>(R.id.llFeedback))
    }

    override fun onClick(view: View) {
        // Each branch compares the clicked view with a fresh lookup of the same id, so only the
        // five views registered in setEvent can match.
        when (view) {
            requireView().findViewById<RelativeLayout>(R.id.rlUpdate) -> {
                //更新
                if (versionBean != null) {
                    // Returns from onClick without showing a dialog when the fragment has no
                    // context.
                    VersionDialog(context ?: return, versionBean!!) {

                    }.show()
                }
            }
            requireView().findViewById<LinearLayout>(R.id.llPrivacyRules) -> {
                //隐私政策
                AppRoute.jumpToUrl("http://web.example/article/detail?aid=54", "隐私政策")
            }
            requireView().findViewById<LinearLayout>(R.id.llUserRegisterRules) -> {
                //用户注册协议
                AppRoute.jumpToUrl("http://web.example/article/detail?aid=55", "用户注册服务协议")
            }
            requireView().findViewById<LinearLayout>(R.id.llPlatformRules) -> {
                //平台服务协议和交易规则
                AppRoute.jumpToUrl("http://web.example/article/detail?aid=56", "平台服务协议和交易规则")
            }
            requireView().findViewById<LinearLayout>(R.id.llFeedback) -> {
                //意见反馈
                AppRoute.jumpToUrl("http://web.example/user/feedback", "意见反馈")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setAboutData(adoutBean: AboutBean) {
        // A response that arrives after the fragment has lost its context is dropped, and the load
        // view stays visible.
        if (context == null) return
        loadAnimation()
        ImageViewBind.setImage(context!!, requireView().findViewById(R.id.ivApp), adoutBean.logo, null, "fitCenter")
        ImageViewBind.setImage(context!!, requireView().findViewById(R.id.ivYouxuan), adoutBean.name, null, "fitCenter")
        requireView().findViewById<TextView>(R.id.tvVersion)?.text = "V ${CommonDataManager.versionName}"
        if (adoutBean.updata) {
            requireView().findViewById<TextView>(R.id.tvNewVersion)?.text = "下载更新"
            // Only this branch sets versionBean, passing an empty string as its second argument
            // and newv and url from the response.
            versionBean = VersionBean(adoutBean.updata, "", adoutBean.newv, adoutBean.url)
        } else
            requireView().findViewById<TextView>(R.id.tvNewVersion)?.text = "暂无更新"

    }

    override fun loadDataError() {
        super.loadDataError()
        loadAnimation()
    }

    private fun loadAnimation() {
        // Hides the load view and stops its animation only while the view is still visible, so a
        // second call from setAboutData or loadDataError does nothing.
        if (requireView().findViewById<LinearLayout>(R.id.loadView) != null)
            if (requireView().findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
                val iv = requireView().findViewById<ImageView>(R.id.loadImage)
                val anim = iv.drawable as AnimationDrawable
                anim.stop()
            }
    }
}
