/*
 * Shows the search history for one shop type in a RecyclerView that the presenter fills, and
 * passes picked words and load completion up to the parent SearchFragment. The shop type comes
 * from the "shop" argument that newInstance sets. initialize builds the presenter from it.
 * createPresenter binds it and has it set up the view, and every onResume asks it to reload the
 * history.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.R
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.contract.SearchRecordContract
import com.ixsato.android.presenter.SearchRecordPresenter
import com.ixsato.android.ui.activity.SearchActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

/**
 * 搜索记录fragment
 *
 */
class SearchRecordFragment : BaseFragment(), SearchRecordContract.SearchRecordViewI {
    /**
     * Built in initialize only when an activity is attached; createPresenter dereferences it with
     * !!, so it throws if initialize has not run first.
     */
    private var mPresenter: SearchRecordPresenter? = null
    private var tabs = GoodsType.TB.type

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return LayoutInflater.from(context!!).inflate(R.layout.fragment_search_record, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.getHistory()
    }

    override fun initialize() {
        arguments?.let {
            // Falls back to the TB type when the "shop" key is absent, for example when the
            // fragment was not made through newInstance.
            tabs = it.getInt("shop", GoodsType.TB.type)
        }
        activity?.let {
            // The cast throws ClassCastException unless the host is a SearchActivity.
            mPresenter = SearchRecordPresenter(this, this.context, tabs, activity = it as SearchActivity)
        }
    }

    override fun setWord(str: String) {
        setInput(str)
    }

    override fun initManager(manager: VirtualLayoutManager, delegateAdapter: DelegateAdapter) {
        // The layout manager is set before the adapter; both lookups do nothing once the view is
        // gone.
        view?.findViewById<RecyclerView?>(R.id.recyclerView)?.apply {
            layoutManager = manager
        }
        view?.findViewById<RecyclerView?>(R.id.recyclerView)?.apply {
            adapter = delegateAdapter
        }
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        finishRefresh()
    }

    companion object {
        fun newInstance(shop: Int) = SearchRecordFragment().apply {
            arguments = Bundle().apply {
                putInt("shop", shop)
            }
        }
    }

    private fun setInput(word: String) {
        // Unchecked cast that throws if the parent is not a SearchFragment, whereas finishRefresh
        // skips other parents.
        parentFragment?.apply {
            (this as SearchFragment).setText(word)
        }
    }

    private fun finishRefresh() {
        parentFragment?.apply {
            if (this is SearchFragment) {
                this.finishLoadAnimation()
            }
        }
    }
}
