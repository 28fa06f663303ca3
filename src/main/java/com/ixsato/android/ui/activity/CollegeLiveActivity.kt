/*
 * Shows a refreshable, paged list of live sessions under the title held in mTitle. The presenter
 * is built in initialize and bound in createPresenter. Pull-to-refresh calls its refresh with true
 * and load-more calls it with false. Its callbacks then stop the list's loading state or turn off
 * further loading.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.contract.CollegeContract
import com.ixsato.android.presenter.CollegeLivePresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_college_live.*

@Route(path = "/youxuanvip/CollegeLiveActivity")
class CollegeLiveActivity : BaseTitleBarActivity(), CollegeContract.LiveViewI {
    // Lateinit, so createPresenter fails unless initialize has assigned it first.
    private lateinit var mPresenter : CollegeLivePresenter
    @JvmField
    @Autowired
    var mTitle = "大咖直播"
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }
    override fun initialize() {
        setTitle(mTitle)
        mPresenter = CollegeLivePresenter(this,this)
    }

    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white,true)

        return R.layout.activity_college_live
    }

    override fun setEvent() {
        super.setEvent()
        //下拉刷新与上拉加载
        listView.setOnRefreshListener {
            mPresenter.refresh(true)
        }
        listView.setOnLoadMoreListener {
            mPresenter.refresh(false)
        }
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        // Skips the call when the synthetic listView lookup returns null.
        listView?.let {
            listView.loadFinish(isRefresh)
        }
    }
    override fun noMoreData() {
        super.noMoreData()
        // Stops the list from asking for more pages after the presenter reports the end.
        listView.setUnLoadMore(true)
    }
}
