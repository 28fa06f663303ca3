/*
 * Shows a list screen whose adapters come from GoodStuffListPresenter and are added to
 * myRecyclerView through addAdapter, with pull-to-refresh and load-more turned off.
 * createPresenter uses the lateinit mPresenter, so initialize must run first to assign it.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.GoodStuffListContract
import com.ixsato.android.presenter.GoodStuffListPresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_good_stuff.*

@Route(path = "/youxuanvip/goodStuffList")
class GoodStuffListActivity : BaseTitleBarActivity(), GoodStuffListContract.IGoodStuffView {
    private var isRefresh = true
    private lateinit var mPresenter: GoodStuffListPresenter
    override fun getLayoutId(): Int {
        // The title bar colour is set here as a side effect of asking for the layout.
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_good_stuff
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        mPresenter.init(this)
    }

    override fun initialize() {
        title = "好货优选"
        mPresenter = GoodStuffListPresenter(this)
        myRecyclerView.setRefreshLayoutBackground(R.color.split)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        myRecyclerView.addAdapter(adapter)
    }

    override fun setEvent() {
        super.setEvent()
        myRecyclerView.setUnRefresh()
        myRecyclerView.setUnLoadMore()
    }

    // The base handling runs first, then the list is told that loading has finished for the given
    // mode.
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        myRecyclerView.loadFinish(isRefresh)
    }
}
