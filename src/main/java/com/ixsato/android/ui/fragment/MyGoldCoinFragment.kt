/*
 * Runs a paged list screen backed by MyGoldPresenter, where pull-to-refresh and load-more both go
 * through the presenter's refresh. The isRefresh field records which of the two was last
 * requested, and the finish and error callbacks use it to close the right gesture on the
 * MyRecyclerView. The presenter is created in initialize, then bound and asked to build its views
 * in createPresenter; adapters arrive through addAdapter.
 */
package com.ixsato.android.ui.fragment

import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.GoldScoreTopBean
import com.ixsato.android.contract.MyGoldContract
import com.ixsato.android.dialog.GoldDialog
import com.ixsato.android.face.DialogClickFace
import com.ixsato.android.presenter.MyGoldPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.customview.MyRecyclerView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class MyGoldCoinFragment : BaseTitleBarFragment(), MyGoldContract.MyGoldViewI, DialogClickFace {

    private var goldDialog: GoldDialog? = null
    private var mPresenter: MyGoldPresenter? = null
    private var isRefresh = true
    private var isRun = true

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_my_gold, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // mPresenter is set in initialize only when context is non-null; otherwise this throws.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initialize() {
        setTitle("我的金币")
        context?.let {
            mPresenter = MyGoldPresenter(it, this)
            requireView().findViewById<MyRecyclerView>(R.id.myGoldList)?.setRecyclerViewBackground(R.color.white)
        }
    }


    override fun setEvent() {
        super.setEvent()
        requireView().findViewById<MyRecyclerView>(R.id.myGoldList)?.setOnRefreshListener {
            // The flag is stored in the field so that loadDataError knows which gesture the failed
            // request came from.
            isRefresh = true
            mPresenter?.refresh(isRefresh)
        }
        requireView().findViewById<MyRecyclerView>(R.id.myGoldList)?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.refresh(isRefresh)
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        requireView().findViewById<MyRecyclerView>(R.id.myGoldList)?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        requireView().findViewById<MyRecyclerView>(R.id.myGoldList)?.loadFinish(isRefresh)
    }

    override fun loadDataError() {
        super.loadDataError()
        requireView().findViewById<MyRecyclerView>(R.id.myGoldList)?.loadFinish(isRefresh)
        // A failed load-more also turns off further load-more, while a failed refresh leaves
        // load-more enabled.
        if (!isRefresh) noMoreData()
    }

    override fun noMoreData() {
        super.noMoreData()
        // This disables load-more on the list; loadDataError also routes here after a failed page
        // request.
        requireView().findViewById<MyRecyclerView>(R.id.myGoldList)?.setUnLoadMore(true)
    }

    //兑换金币
    override fun showGoldDialog(topData: GoldScoreTopBean) {
        (activity as? MineExtendActivity)?.pushFragmentToBackStack(GoldExchangeFragment::class.java, null)
    }

    override fun onBack() {
        super.onBack()
        // The presenter is asked to update only after the base class has handled the back event.
        mPresenter?.updateInfo()

    }

    override fun clickCancel() {}

    override fun clickOk() {}

}
