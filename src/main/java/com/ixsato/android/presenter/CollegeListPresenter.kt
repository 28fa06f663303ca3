/*
 * Runs a paged course list for one classId, with a tab strip filtering by type and a dropdown
 * filtering by category cid. getTabData loads the tabs and categories once, takes the first
 * category as cid, redraws the tabs and loads page one. A tab click sets type, and a dropdown pick
 * sets cid; both reload page one through refresh. refresh writes results into whichever adapter
 * getListAdapter built last. setReserve updates only a live-layout adapter after a reservation
 * succeeds.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.view.View

import com.ixsato.android.adapter.BaseDelegateAdapter
import com.ixsato.android.adapter.CollegeLiveAdapter
import com.ixsato.android.adapter.CollegeVipAdapter
import com.ixsato.android.adapter.CollegeVoiceAdapter
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.bean.CollegeCatBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.contract.CollegeContract
import com.ixsato.android.dialog.CollegeVipPopDialog
import com.ixsato.android.face.PopClickFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.CollegeModel
import com.ixsato.android.ui.customview.CollegeVipTabView
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 大学课程列表
 */
class CollegeListPresenter(
    private val context: Context,
    private val mListView: CollegeContract.ListViewI,
    private val classId: String,
    private val classTitle: String
) : BasePresenter<CollegeContract.ListViewI>(), CollegeContract.ListPresenterI {
    /**
     * Tab entries from the server; getCount reads their size and getTitleView indexes them, and
     * getTabData fetches only while this is empty.
     */
    private val tabList = ArrayList<ClassifyBean>()
    /**
     * Category options, shared by reference with the popup dialog; updateData rewrites their
     * active flags in place.
     */
    private val classifyList = ArrayList<ScreenItemBean>()
    private var popDialog: CollegeVipPopDialog? = null
    /**
     * Built during construction, but it only captures tabList and type, which it reads later when
     * the navigator asks for counts and titles.
     */
    private var commonAdapter: CommonNavigatorAdapter = getCommonAdapter()
    /**
     * Default target for refresh and setReserve until getListAdapter replaces it; the view must
     * display the adapter returned there, since results go only to this field.
     */
    private var adapter: BaseDelegateAdapter<CollegeBean> =
        CollegeVipAdapter(context, this, classTitle) as BaseDelegateAdapter<CollegeBean>
    /**
     * Next page to request; refresh(true) resets it to 1, and every response bumps it, so a
     * refresh then a load-more asks for page 1 then page 2.
     */
    private var page = 1
    /**
     * Set to the first tab's data when the first title view is built, then to the clicked tab's
     * data.
     */
    private var type: String = ""
    var cid: String = ""
    private val model = CollegeModel()
    /**
     * Each call creates a new navigator but shares one adapter, so notifyDataSetChanged on
     * commonAdapter reaches every navigator handed out.
     */
    fun getCommonNavigator(): CommonNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = commonAdapter
        return commonNavigator
    }

    /**
     * Layout 1 gives the voice adapter, 2 the live adapter, and any other value the VIP adapter;
     * an adapter replaced here gets no further data from refresh.
     */
    fun getListAdapter(layoutType: Int): BaseDelegateAdapter<CollegeBean> {
        adapter = when (layoutType) {
            1 -> CollegeVoiceAdapter(context, classTitle) as BaseDelegateAdapter<CollegeBean>
            2 -> CollegeLiveAdapter(
                context,
                this as CollegeContract.ListPresenterI,
                classTitle
            ) as BaseDelegateAdapter<CollegeBean>
            else -> {
                CollegeVipAdapter(
                    context,
                    this as CollegeListPresenter,
                    classTitle
                ) as BaseDelegateAdapter<CollegeBean>
            }
        }
        return adapter
    }

    fun getTabData() {
        // If the server returns no tabs, tabList stays empty and the next call requests them
        // again; otherwise later calls only redraw the existing tabs.
        if (tabList.size == 0) {
            model.getCollegeVipTabs(classId)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<CollegeCatBean>(this) {
                    override fun onNext(data: CollegeCatBean) {
                        super.onNext(data)
                        tabList.addAll(data.typeList)
                        classifyList.addAll(data.catList)
                        // With no categories, cid keeps whatever value it already had.
                        if (classifyList.size > 0) {
                            cid = classifyList[0].data
                        }
                        commonAdapter.notifyDataSetChanged()
                        refresh(true)
                    }
                })
        } else {
            commonAdapter.notifyDataSetChanged()
        }
    }

    fun showClassifyDialog(view: View) {
        // The dialog is created once and reused; it keeps the same classifyList reference, so
        // later changes to the list are visible to it.
        if (popDialog == null) {
            popDialog = CollegeVipPopDialog(context, classifyList, object : PopClickFace {
                override fun closetPop() {

                }

                override fun getClickItemListener(
                    title: String,
                    data: String,
                    types: Int,
                    pos: Int
                ) {
                    // A pick closes the popup, marks the picked row active, and reloads from page
                    // one with the new cid.
                    cid = data
                    dissPopDialog()
                    updateData(pos)
                    refresh(true)
                }

            })
        }
        popDialog?.showAsDropDown(view)
    }

    fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        // The request always carries the current type and cid, so changing either one and then
        // calling refresh applies the new filter.
        model.getCollegeVipList(page, classId, type, cid)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<PageBean<CollegeBean>>(this) {
                override fun onNext(data: PageBean<CollegeBean>) {
                    super.onNext(data)
                    page++
                    if (data.list.size > 0) {
                        mListView.loadFinishData(isRefresh)
                        if (isRefresh) {
                            adapter.setDatas(data.list)
                            mListView.scrollTop()
                        } else {
                            adapter.addDatas(data.list)
                        }
                    } else {
                        // An empty first page clears the list by passing in the empty result, and
                        // an empty load-more leaves the rows as they are; both then call
                        // loadDataError.
                        if (isRefresh) {
                            adapter.setDatas(data.list)
                        }
                        mListView.loadDataError()
                    }
                }
            })
    }

    private fun getCommonAdapter(): CommonNavigatorAdapter {
        return object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            /**
             * Called per tab position; the lambda captures position and bean, so each title view
             * reloads with its own tab's data.
             */
            override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
                if (type.isEmpty()) {
                    type = tabList[0].data
                }
                val bean = tabList[position]
                val titleView = CollegeVipTabView(this@CollegeListPresenter.context, bean)
                RxView.setOnClickListeners(RxView.Action1 {
                    type = bean.data
                    refresh(true)
                    mListView.onTabClick(position)
                }, titleView)
                return titleView
            }

            /**
             * Returning null draws no indicator under the tabs.
             */
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        }
    }

    override fun setReserve(bean: CollegeBean, position: Int) {
        model.setReserve(bean.id)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<Any>(this) {
                override fun onNext(data: Any) {
                    super.onNext(data)
                    // Only the live layout redraws the reserved row; with the voice or VIP adapter
                    // a success changes nothing on screen.
                    if (adapter is CollegeLiveAdapter) {
                        (adapter as CollegeLiveAdapter).notifyPosition(position)
                    }
                }
            })
    }

    public fun dissPopDialog() {
        if (popDialog != null) {
            // Dismisses only when the dialog exists and is showing, so calling this before the
            // first showClassifyDialog does nothing.
            if (popDialog != null && popDialog?.isShowing!!) {
                popDialog?.dismiss()
            }
        }
    }

    /**
     * 更新筛选条件
     */
    fun updateData(pos: Int) {
        // Only index pos becomes active: with four items and pos 2 the flags become false, false,
        // true, false, and a pos outside the range clears every flag.
        for (i in 0 until classifyList.size) {
            classifyList[i].active = i == pos
        }
        popDialog?.update(classifyList)
    }
}
