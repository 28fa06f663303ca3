/*
 * Team search screen with a text field, a search button and a tabbed pager of results. An optional
 * keyword from onEnter pre-fills the field and is passed to the presenter built in initialize, and
 * createPresenter binds that presenter, so initialize must run first. initRequestData asks the
 * presenter for tabs, and it answers through initPager, litmit and tableClick to set up the
 * indicator and the pager. Both the search button and any keyboard action close the keyboard and
 * send the current text to refreshData. Pager scroll events are forwarded to searchBar so the
 * indicator follows swipes.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.support.v4.view.ViewPager

import com.ixsato.android.R
import com.ixsato.android.adapter.TeamPagerAdapter
import com.ixsato.android.contract.TeamContract
import com.ixsato.android.presenter.TeamSearchPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.KeyBoardUtils
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_search_team.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 搜索团队
 */
class TeamSearchFragment : BaseBarFragment(), RxView.Action1, ViewPager.OnPageChangeListener, TeamContract.TeamSearchViewI, TextView.OnEditorActionListener, TextWatcher {

    private var mPresenter: TeamSearchPresenter? = null
    /**
     * Stays empty unless the Bundle supplies one, and when empty the field is not pre-filled.
     */
    private var keyword: String = ""
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data != null) {
            val bundle = data as Bundle
            keyword = bundle.getString("keyword")
        }
    }

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        val view = layoutInflater.inflate(R.layout.fragment_search_team, null)
        return view
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getTabDataResult()
    }

    override fun initialize() {
        if (!TextUtils.isEmpty(keyword)) {
            edNick?.setText(keyword)
        }
        // The child fragment manager is passed so that any fragments the presenter creates are
        // scoped to this fragment.
        mPresenter = TeamSearchPresenter(this, context, childFragmentManager, keyword)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, back, tvSearch)
        searchPager?.addOnPageChangeListener(this)
        edNick?.setOnEditorActionListener(this)
        // The watcher methods below are empty, so typing alone starts no search; only the button
        // or an editor action does.
        edNick?.addTextChangedListener(this)
    }

    override fun onClick(view: View) {
        if (view == back) {
            (activity as? MineExtendActivity)?.popTopFragment(null)
        } else if (view == tvSearch) {
            activity?.let { KeyBoardUtils.closeKeyboard(it) }
            mPresenter?.refreshData(edNick?.text.toString())
        }
    }

    /**
     * Every editor action triggers a search whatever the actionId is, and returning true consumes
     * the event.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        activity?.let { KeyBoardUtils.closeKeyboard(it) }
        mPresenter?.refreshData(edNick.text.toString())
        return true
    }

    override fun litmit(size: Int) {
        // The ViewPager keeps this many pages alive on each side of the current one instead of
        // recreating them.
        searchPager?.offscreenPageLimit = size
    }

    override fun initPager(commonNavigator: CommonNavigator, adapter: TeamPagerAdapter) {
        searchBar?.navigator = commonNavigator
        searchPager?.adapter = adapter
    }

    override fun tableClick(pos: Int) {
        // false switches tabs without a scroll animation.
        searchPager?.setCurrentItem(pos, false)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Each of the three pager callbacks passes its arguments straight to the indicator so it stays
     * in step with the pager.
     */
    override fun onPageScrollStateChanged(state: Int) {
        searchBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        searchBar?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        searchBar?.onPageSelected(position)
    }
}
