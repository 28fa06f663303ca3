/*
 * Hosts the footprint page: a ViewPager tied to a tab indicator, both built by FootprintPresenter
 * and handed back through initPager. The type field tracks the current tab, 0 or 1, and is kept in
 * step by onEnter, tab clicks and page swipes. The edit button flips a separate edit flag for each
 * tab and posts it with the tab type over EventBus. showEdit and editState let other code hide the
 * button or reset a tab's flag.
 */
package com.ixsato.android.ui.fragment

import android.view.View
import android.support.v4.view.ViewPager
import com.ixsato.android.R
import com.ixsato.android.adapter.FootprintPagerAdapter
import com.ixsato.android.bean.GoodsMessageBean
import com.ixsato.android.bean.TabBean
import com.ixsato.android.contract.FootprintContrat
import com.ixsato.android.presenter.FootprintPresenter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_footprint.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus

/**
 * 我的足迹
 */
class FootprintFragment : BaseBarFragment(), ViewPager.OnPageChangeListener, FootprintContrat.FootprintViewI, RxView.Action1 {

    private var mPresenter: FootprintPresenter? = null

    /**
     * Current tab, 0 or 1; onEnter sets the starting value and defaults it to 0 when no data is
     * passed.
     */
    private var type = 0

    /**
     * Edit state of tab 0, while isEdit2 holds tab 1's, so switching tabs keeps each tab's state.
     */
    private var isEdit1=false

    private var isEdit2=false


    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data == null) type = 0
        else type = data as Int

    }

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_footprint, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        mPresenter = FootprintPresenter(context!!, this, childFragmentManager)

    }

    override fun setEvent() {
        super.setEvent()
        footViewPager?.addOnPageChangeListener(this)
        RxView.setOnClickListeners(this, back, tvEdit)
    }

    override fun onClick(view: View) {
        if (view == back) {
            activity?.finish()
        } else if (view == tvEdit) {
            // Any type other than 0 or 1 toggles nothing and posts nothing.
            if(type==0){
                isEdit1=!isEdit1
                EventBus.getDefault().post(GoodsMessageBean(isEdit1,type))
            }else if(type==1){
                isEdit2=!isEdit2
                EventBus.getDefault().post(GoodsMessageBean(isEdit2,type))
            }

        }
    }

    override fun initPager(navigator: CommonNavigator, pagerAdapter: FootprintPagerAdapter, tabList: ArrayList<TabBean>) {
        footTab?.navigator = navigator
        footViewPager?.adapter = pagerAdapter

        // Opens on the first tab whose type equals the entry type. For example, an entry type of 1
        // with tab types 0 and 1 selects index 1. With no match, the pager is left where it is.
        for (index in 0 until tabList.size) {
            if (type == tabList[index].type.toInt()) {
                footViewPager?.setCurrentItem(index)
                footTab?.onPageSelected(index)
                break
            }
        }

    }

    override fun onTabClick(index: Int) {
        if (index == 0) {
            type = 0
        } else if (index == 1) {
            type = 1
        }
        // Switches pages without animation; the pager's onPageSelected callback then updates the
        // tab bar.
        footViewPager?.setCurrentItem(index, false)
    }

    override fun onPageScrollStateChanged(state: Int) {
        footTab?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        footTab?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        if (position == 0) {
            type = 0
        } else if (position == 1) {
            type = 1
        }
        footTab?.onPageSelected(position)
    }


    fun showEdit(show: Boolean) {
        if (show) {
            tvEdit?.visibility = View.VISIBLE
        } else {
            tvEdit?.visibility = View.GONE
        }
    }
    /**
     * Sets the flag of the current tab only, so the next edit tap toggles from this state.
     */
    fun editState(state: Boolean) {
        if(type==0){
            isEdit1=state
        }else if(type==1){
            isEdit2=state
        }
    }
}
