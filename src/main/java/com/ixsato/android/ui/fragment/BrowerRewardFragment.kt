/*
 * Shows a reward list in browerList with pull-to-refresh and load-more both turned off, plus a
 * back button and a detail row that opens GoldExchangeFragment. BrowerRewardPresenter is built in
 * initialize and must exist before createPresenter binds it and calls initView. After that, the
 * screen changes only through the view callbacks: adapters arrive through addAdapter, and load
 * completion, errors and the end of data are each passed on to browerList.
 */
package com.ixsato.android.ui.fragment

import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.MyGoldContract
import com.ixsato.android.presenter.BrowerRewardPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_brower_reward.*

class BrowerRewardFragment: BaseBarFragment(), MyGoldContract.BrowerRewardViewI, RxView.Action1{

    override fun getLayoutView(): View {
        setBarViewBGResource(R.drawable.bg_gradient_fd3865, false)
        return layoutInflater.inflate(R.layout.fragment_brower_reward, null)
    }

    private var mPresenter: BrowerRewardPresenter? = null
    override fun createPresenter(presenter: MultiPresenter) {
        // Throws if initialize has not run yet, because mPresenter is only assigned there.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initialize() {
        mPresenter = BrowerRewardPresenter(context!!,this)
        browerList?.setRecyclerViewBackground(R.color.white)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this,back,llDetail)
        browerList?.resetRefresh(false)
        browerList?.resetLoadMore(false)
    }

    override fun onClick(view: View) {
        when(view){
            back->{
                activity?.finish()
            }
            llDetail->{
                (activity as? MineExtendActivity)?.pushFragmentToBackStack(GoldExchangeFragment::class.java, null)
            }
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        browerList?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        browerList?.loadFinish(isRefresh)
    }

    override fun loadDataError() {
        super.loadDataError()
        // A failed load is closed in the refresh state, the same as calling loadFinish(true).
        browerList?.loadFinish(true)
    }

    override fun noMoreData() {
        super.noMoreData()
        // Passes true to setUnLoadMore once the presenter reports that there is no further data.
        browerList?.setUnLoadMore(true)
    }
}
