/*
 * Team page with a tab bar and a ViewPager. The presenter supplies the navigator, adapter and
 * offscreen limit through initPager and litmitSize, and reports tab taps through tableClick. Pager
 * scrolls flow back to the tab bar through the page-change callbacks. initialize starts the
 * loading animation, creates the presenter with the child fragment manager, sets the title-bar
 * icons, and opens WChartDialog when the stored user info has no wx_account. The search icon
 * pushes TeamSearchFragment onto the back stack of a hosting MineExtendActivity. loadFinishData
 * hides the loading view the first time it runs.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.ixsato.android.R
import com.ixsato.android.adapter.TeamPagerAdapter
import com.ixsato.android.bean.TeamCountBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.TeamContract
import com.ixsato.android.dialog.WChartDialog
import com.ixsato.android.presenter.TeamPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 类注释:我的团队
 */
class TeamFragment : BaseTitleBarFragment(), RxView.Action1, ViewPager.OnPageChangeListener,
    TeamContract.TeamViewI {

    private var mPresenter: TeamPresenter? = null
    private var data: TeamCountBean = TeamCountBean()
    private var weixin = ""

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_team, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Throws unless initialize has already created mPresenter.
        presenter.bind(mPresenter!!)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getTeamListConfig()
    }

    override fun initialize() {
        setTitle("我的团队")
        val img = requireView().findViewById<ImageView>(R.id.loadImage)
        (img.drawable as AnimationDrawable).start()
        mPresenter = TeamPresenter(this, context, childFragmentManager)
        titleHeaderBar.leftImageView.setImageResource(R.mipmap.icon_team_black__left_back)
        titleHeaderBar.setRightImageView(R.mipmap.icon_team_search)
        titleHeaderBar.rightImageView.contentDescription = "搜索"
        val info = CommonDataManager.getUserInfo()
        // TextUtils.isEmpty is true for a null string, so the dialog also opens when no user info
        // is stored at all.
        if (TextUtils.isEmpty(info?.wx_account)) {//未填写微信号时弹出填写框
            // With no context, initialize returns here and no dialog is shown; the earlier setup
            // has already run.
            WChartDialog(
                context ?: return, mPresenter!!
            ).show()
        }
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, titleHeaderBar.rightImageView)
        // Registers this fragment so the page-change callbacks below can mirror pager movement on
        // teamBar.
        requireView().findViewById<ViewPager>(R.id.teamPager)?.addOnPageChangeListener(this)
    }

    override fun onClick(view: View) {
        // Only the search icon is handled. In any other host activity the safe cast yields null
        // and nothing happens.
        if (view == titleHeaderBar.rightImageView) {
            (activity as? MineExtendActivity)?.pushFragmentToBackStack(
                TeamSearchFragment::class.java, null
            )

        }
    }

    override fun initPager(commonNavigator: CommonNavigator, adapter: TeamPagerAdapter) {
        requireView().findViewById<MagicIndicator>(R.id.teamBar)?.navigator = commonNavigator
        requireView().findViewById<ViewPager>(R.id.teamPager)?.adapter = adapter
    }

    override fun litmitSize(size: Int) {
        // Keeps up to size pages alive on each side of the current one; for example, 3 means up to
        // three pages to the left and three to the right stay in memory.
        requireView().findViewById<ViewPager>(R.id.teamPager)?.offscreenPageLimit = size
    }

    override fun tableClick(pos: Int) {
        // Passing false switches to the tapped tab's page without a scroll animation.
        requireView().findViewById<ViewPager>(R.id.teamPager)?.setCurrentItem(pos, false)
    }

    override fun onPageScrollStateChanged(state: Int) {
        requireView().findViewById<MagicIndicator>(R.id.teamBar)?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        requireView().findViewById<MagicIndicator>(R.id.teamBar)
            ?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        requireView().findViewById<MagicIndicator>(R.id.teamBar)?.onPageSelected(position)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        finishAnimation()
    }

    fun finishAnimation() {
        // Runs its body only while loadView is visible, so repeat calls after the first finished
        // load do nothing.
        if (requireView().findViewById<LinearLayout>(R.id.loadView) != null) {
            if (requireView().findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                val img = requireView().findViewById<ImageView>(R.id.loadImage)
                (img.drawable as AnimationDrawable).stop()
                requireView().findViewById<LinearLayout>(R.id.loadView)?.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets the presenter's isRun flag to false once the fragment is destroyed.
        mPresenter?.isRun = false
    }
}
