/*
 * Loads a paged, two-column staggered list of videos for one category (`cid`), narrowed by an
 * optional filter string. The constructor builds the layout helper and adapter and hands the
 * adapter to the view before any data arrives. `refresh` asks `BcVideoModel` for the current page,
 * moves the page counter forward on each success and reports the outcome to the view. Filter
 * events arrive through EventBus only between `attachView` and `detachView`; each one stores the
 * new filter and reloads from page 1.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper
import com.ixsato.android.adapter.BcVideoItemAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.contract.BusinessCollegeContratc
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.BcVideoModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BcVideoItemPresenter(context: Context, var mView: BusinessCollegeContratc.BcVideoItemViewI, private val cid: String) : BasePresenter<BusinessCollegeContratc.BcVideoItemViewI>() {
    var context: Context = context
    private lateinit var manager: VirtualLayoutManager
    private var delegateAdapter: DelegateAdapter? = null
    private var adpater: BcVideoItemAdapter? = null
    private lateinit var helper: StaggeredGridLayoutHelper
    private var isRefresh = true
    /**
     * Next page to request. `refresh(true)` requests page 1 and leaves 2, then `refresh(false)`
     * requests page 2 and leaves 3.
     */
    private var page = 1

    /**
     * Backing list given to the adapter at construction; this presenter never writes to it
     * afterwards.
     */
    private var list = ArrayList<GoodsInfoBean>()

    private val model = BcVideoModel()

    //筛选条件
    private var funs = ""

    /**
     * Runs the adapter setup at construction, so the view already holds the adapter when the first
     * `refresh` result comes back.
     */
    init {
        getAdapter()
    }

    fun getAdapter() {
        manager = VirtualLayoutManager(context)

        delegateAdapter = DelegateAdapter(manager, false)

        // Two columns with 8dp top and bottom margins and 8dp side padding; the gap of 18 is
        // passed without dp conversion.
        helper = StaggeredGridLayoutHelper(2)
        helper.marginTop = DisplayUtils.dp2px(context, 8f)
        helper.marginBottom = DisplayUtils.dp2px(context, 8f)
        helper.setGap(18)
        helper.setPaddingLeft(DisplayUtils.dp2px(context, 8f))
        helper.setPaddingRight(DisplayUtils.dp2px(context, 8f))

        adpater = BcVideoItemAdapter(context, helper, list)
        mView.addAdapter(adpater!!)
    }

    /**
     * A `true` flag restarts at page 1; `false` continues from wherever `page` was left by the
     * last success.
     */
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
        }
        model.videoList(page, cid, funs)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this) {
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        // Incremented before the emptiness check, so an empty page still moves the
                        // counter forward.
                        page++
                        if (isRefresh) {
                            mView.scrollToPosition(0)
                        }
                        if (data.list.size > 0) {
                            mView.loadFinishData(isRefresh)
                            // The refresh flag is passed through, so the adapter can tell a first
                            // page from a later one.
                            adpater?.update(data.list, isRefresh)
                        } else {
                            // An empty page is reported through the same `loadDataError` path as a
                            // failed request.
                            mView.loadDataError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadDataError()
                    }
                })
    }

    override fun attachView(view: Contract.View) {
        super.attachView(view)
        // Registers for `ScreenItemBean` events; this must be undone in `detachView`, or the bus
        // keeps this presenter after the view is gone.
        EventBus.getDefault().register(this)
    }

    override fun detachView() {
        super.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every registered `BcVideoItemPresenter` receives each posted `ScreenItemBean`, so all such
     * lists reload together with the same filter.
     */
    @Subscribe
    fun setFuns(bean: ScreenItemBean) {
        funs = bean.data
        mView.showLoadView()
        refresh(true)
    }

    fun invalidateSpanAssignments() {
        // Rebinds every item, which makes the staggered layout lay out its columns again.
        adpater?.notifyDataSetChanged()
    }
}
