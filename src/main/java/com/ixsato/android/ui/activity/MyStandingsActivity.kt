/*
 * Challenge record screen: initialize creates MyStandingsPresenter and attaches its adapter to
 * rvStandings. createPresenter binds the presenter and loads the first data. The view callbacks
 * below fill the totals and drive the list's refresh, load-more and empty states.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.bean.MyStandingsBean
import com.ixsato.android.contract.MyStandingsContract
import com.ixsato.android.presenter.MyStandingsPresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_my_standings.*

/**
 * 早起挑战：我的战绩（累计投入、收入、挑战与成功次数，每期记录）
 */
@Route(path = "/youxuanvip/ui/MyStandingsActivity")
class MyStandingsActivity : BaseTitleBarActivity(), MyStandingsContract.ViewI {
    // Assigned in initialize and used by createPresenter, so initialize must run first or the
    // lateinit access throws.
    private lateinit var mPresenter: MyStandingsPresenter

    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_my_standings
    }

    override fun initialize() {
        setTitle("我的战绩")
        mPresenter = MyStandingsPresenter(this, this)
        rvStandings.addAdapter(mPresenter.getAdapter())
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        mPresenter.getData()
    }

    override fun setEvent() {
        super.setEvent()
        rvStandings.setOnRefreshListener { mPresenter.getData() }
        // Pull to refresh goes through getData, the same call as the first load, while load more
        // calls requestData(false).
        rvStandings.setOnLoadMoreListener { mPresenter.requestData(false) }
    }

    override fun standingsData(bean: MyStandingsBean) {
        tvAllMoney.text = bean.money
        tvIncome.text = bean.income_money
        tvNum.text = bean.num
        tvSuccessNum.text = bean.success_num
    }

    override fun noData() {
        rvStandings.noData(true)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        rvStandings.loadFinish(isRefresh)
        // Only a refresh clears the no-data view; after load more it stays as it was.
        if (isRefresh) rvStandings.noData(false)
    }

    override fun noMoreData() {
        super.noMoreData()
        // Stops further load-more requests once the presenter reports there is no more data.
        rvStandings.setUnLoadMore(true)
    }
}
