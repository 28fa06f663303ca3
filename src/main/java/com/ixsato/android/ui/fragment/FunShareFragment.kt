/*
 * Shows a share list whose rows come from FunSharePresenter's adapter. initialize builds the
 * presenter and attaches its adapter to funShareList, so createPresenter's access to the lateinit
 * field needs initialize to have run first.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.contract.MainShareContract
import com.ixsato.android.presenter.FunSharePresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_fun_share.*

class FunShareFragment : BaseFragment(), MainShareContract.FunShareViewI {
     private lateinit var mPresenter: FunSharePresenter
     @SuppressLint("InflateParams")
     override fun getLayoutView(): View  =layoutInflater.inflate(R.layout.fragment_fun_share, null)
     override fun createPresenter(presenter: MultiPresenter) {
          // Throws UninitializedPropertyAccessException if initialize has not yet assigned
          // mPresenter.
          presenter.bind(mPresenter)
     }

     override fun initialize() {
          mPresenter=FunSharePresenter(context!!,this)
          funShareList.addAdapter(mPresenter.adapter)
     }

     override fun setEvent() {
          super.setEvent()
          funShareList.setOnRefreshListener {  }//刷新
          funShareList.setOnLoadMoreListener {  }//加载更多

     }

     override fun noMoreData() {
          super.noMoreData()
          // Passes true to setUnLoadMore when the presenter reports no more data.
          funShareList.setUnLoadMore(true)
     }

}
