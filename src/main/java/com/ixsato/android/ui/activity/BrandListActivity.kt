/*
 * Shows a paged list of brands under a fixed title, fed by BrandListPresenter. The first page is
 * requested as soon as the presenter is bound. Refresh asks again with true and load-more with
 * false. The presenter reports back through addAdapter, noMoreData, loadFinishData and noData, and
 * each of them updates brandRecycler.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.BrandContract
import com.ixsato.android.presenter.BrandListPresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_brand_list.*

@Route(path = "/youxuanvip/ui/BrandListActivity")
class BrandListActivity : BaseTitleBarActivity(), BrandContract.ListView {


    override fun getLayoutId(): Int {
        // The bar background is set as a side effect of getLayoutId, so it happens each time the
        // layout id is asked for.
        setBarViewBGColor(R.color.white,true)
        return R.layout.activity_brand_list
    }

    private lateinit var mPresenter: BrandListPresenter

    override fun initialize() {
        setTitle("品牌专栏")
        mPresenter = BrandListPresenter(this, this)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        super.createPresenter(presenter)

        presenter.bind(mPresenter)
        mPresenter.getData(true)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {

        brandRecycler.addAdapter(adapter)
    }

    override fun setEvent() {
        super.setEvent()
        brandRecycler.setOnRefreshListener {  mPresenter.getData(true) }
        brandRecycler.setOnLoadMoreListener {
            mPresenter.getData(false)
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        // Turns off further load-more once the presenter reports that no pages remain.
        brandRecycler.setUnLoadMore(true)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        brandRecycler.loadFinish(isRefresh)
    }

    // There is no super call here, so only brandRecycler shows the empty state.
    override fun noData() {
        brandRecycler.noData(true)
    }
}
