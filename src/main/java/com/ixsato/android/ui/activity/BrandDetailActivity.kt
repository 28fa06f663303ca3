/*
 * Shows a paged brand detail list for the routed brand id `bid`, with pull-to-refresh and
 * load-more. createPresenter binds BrandDetailPresenter and builds its adapters, which come back
 * through addAdapter into recyclerView. The first request and each refresh call request(true),
 * load-more calls request(false), and loadFinishData tells the list which kind of load ended.
 */
package com.ixsato.android.ui.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.BrandContract
import com.ixsato.android.presenter.BrandDetailPresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_brand_detail.*

@Route(path = "/youxuanvip/ui/BrandDetailActivity")
class BrandDetailActivity : BaseActivity(), BrandContract.DetailView, RxView.Action1 {





   private lateinit var mPresenter: BrandDetailPresenter
    @Autowired
    @JvmField
    var bid: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_brand_detail
    }

    override fun initialize() {
        ARouter.getInstance().inject(this)
        // `bid` is passed into the constructor only once. It must be injected before this line, or
        // the presenter keeps 0.
        mPresenter = BrandDetailPresenter(bid,this, this)
        // The top padding equals the status bar height held in CommonDataManager.barHeight, so the
        // title row sits below the status bar. Each side gets 5dp.
        rlTitle.setPadding(DisplayUtils.dp2px(this,5f),CommonDataManager.barHeight,DisplayUtils.dp2px(this,5f),0)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        super.createPresenter(presenter)
        presenter.bind(mPresenter)
        mPresenter.initAdapter()
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter.request(true)
    }

    override fun setEvent() {
        super.setEvent()
        recyclerView?.setOnRefreshListener {
            mPresenter.request(true)
        }
        recyclerView?.setOnLoadMoreListener {
            mPresenter.request(false)
        }
        RxView.setOnClickListeners(this,ivBack)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        recyclerView?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        recyclerView?.loadFinish(isRefresh)
    }

    override fun onClick(v: View) {
        // ivBack is the only view registered in setEvent, so the back button is the only click
        // handled.
        if (v == ivBack) {
            finish()
        }
    }
}
