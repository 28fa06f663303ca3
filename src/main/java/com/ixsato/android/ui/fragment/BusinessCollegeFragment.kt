/*
 * Business-college screen: a titled list in collegeList whose data comes from
 * BusinessCollegePresenter. That data is fetched once in initRequestData and again on each
 * pull-to-refresh. The fetched items come back through initListData, and rows are built, cleared
 * and finished through the contract's view callbacks (addAdapter, cleanAdapter, loadFinishData,
 * loadDataError). The fragment keeps the last list so that onResume can rebuild the rows when the
 * list view holds no adapters.
 */
package com.ixsato.android.ui.fragment

import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.CollegeTypeBean
import com.ixsato.android.contract.BusinessCollegeContratc
import com.ixsato.android.presenter.BusinessCollegePresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_business_college.*

class BusinessCollegeFragment: BaseTitleBarFragment(), BusinessCollegeContratc.BusinessCollegeViewI{

    companion object {
        fun newInstance(): BusinessCollegeFragment {
            return BusinessCollegeFragment()
        }
    }
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return LayoutInflater.from(context).inflate(R.layout.fragment_business_college, null)
    }

    private var mPresenter: BusinessCollegePresenter? = null

    override fun createPresenter(presenter: MultiPresenter) {
        // Requires initialize to have created mPresenter first; otherwise the !! throws.
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        setTitle("商学院")
        titleHeaderBar.leftImageView.visibility = View.GONE
        mPresenter = BusinessCollegePresenter(context!!,this)
        collegeList?.setRecyclerViewBackground(R.color.split)
        // Load-more is switched off here and never switched back on, so pull-to-refresh is the
        // only way to reload.
        collegeList?.setUnLoadMore(false)
    }

    override fun setEvent() {
        super.setEvent()
        collegeList?.setOnRefreshListener {
            mPresenter?.getData()
        }
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getData()
    }

    // Holds the latest items delivered by the presenter. It starts empty, so onResume does nothing
    // until data has arrived.
    private var list = ArrayList<CollegeTypeBean>()
    override fun initListData(list: ArrayList<CollegeTypeBean>) {
        this.list = list
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds only when the list has no adapters but data is cached. For example, 0 adapters
        // and 3 cached items trigger getAdapter and then setData, while 2 adapters already shown
        // leave things as they are, so rows are not added twice.
        if (collegeList.getAdapterCount() == 0 && list.size > 0){
            mPresenter?.getAdapter()
            mPresenter?.setData(list)
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        collegeList?.addAdapter(adapter)
    }

    override fun cleanAdapter() {
        collegeList?.cleanAdapter()
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        collegeList?.loadFinish(isRefresh)
    }

    override fun loadDataError() {
        super.loadDataError()
        // An error also ends the load in the refresh state.
        collegeList?.loadFinish(true)
    }
}
