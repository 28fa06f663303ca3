/*
 * Shows a tabbed, paged list of college content. Route extras set its title, class id and list
 * layout. Extras are injected in initialize, before the presenter is built from them.
 * createPresenter then binds that presenter, installs its tab navigator and list adapter, and asks
 * for tab data. Pull-to-refresh and load-more both call the presenter's refresh with a flag. The
 * presenter answers through loadFinishData, loadDataError and noMoreData, and the isRefresh flag
 * ties each answer to the matching list state.
 */
package com.ixsato.android.ui.activity

import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.CollegeContract
import com.ixsato.android.presenter.CollegeListPresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.ixsato.android.ui.customview.MyRecyclerView
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_college_vip.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

@Route(path = "/youxuanvip/CollegeListActivity")
class CollegeListActivity : BaseTitleBarActivity(), CollegeContract.ListViewI, RxView.Action1 {
    /**
     * Assigned in initialize and read by createPresenter and the list listeners, so initialize
     * must run first or the lateinit access throws.
     */
    private lateinit var mPresenter: CollegeListPresenter
    /**
     * Route extra that picks the list adapter; the values 1 and 2 also hide the classify bar.
     */
    @JvmField
    @Autowired
    var layoutType:Int = 0
    @JvmField
    @Autowired
    var mTitle = "超级会员"
    @JvmField
    @Autowired
    var classId = ""
    /**
     * True when the latest request was a pull-to-refresh and false for a load-more; loadDataError
     * reads it to decide whether to show the empty state.
     */
    private var isRefresh = true
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        val mIndicator = findViewById<MagicIndicator>(R.id.tabs)
        mIndicator.setNavigator(mPresenter.getCommonNavigator() as IPagerNavigator)
        findViewById<MyRecyclerView>(R.id.list).addAdapter(mPresenter.getListAdapter(layoutType) as DelegateAdapter.Adapter<RecyclerView.ViewHolder>)
        mPresenter.getTabData()
    }
    override fun initialize() {
        // Injection has to come before setTitle and the presenter constructor, because both read
        // the injected mTitle and classId.
        ARouter.getInstance().inject(this)
        setTitle(mTitle)
        mPresenter = CollegeListPresenter(this,this,classId,mTitle)
        if (layoutType == 1 || layoutType == 2) {
            llClassify.visibility = View.GONE
        }

    }

    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_college_vip
    }

    override fun setEvent() {
        super.setEvent()
        //下拉刷新与上拉加载
        findViewById<MyRecyclerView>(R.id.list).setOnRefreshListener {
            isRefresh = true
            mPresenter.refresh(isRefresh)
        }
        findViewById<MyRecyclerView>(R.id.list).setOnLoadMoreListener {
            isRefresh = false
            mPresenter.refresh(isRefresh)
        }
        RxView.setOnClickListeners(this,tvClassify)

    }

    override fun onClick(v: View) {
        when (v) {
            tvClassify -> {
                mPresenter.showClassifyDialog(llClassify)
            }
        }
    }
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        this.isRefresh = isRefresh
        findViewById<MyRecyclerView>(R.id.list).loadFinish(isRefresh)
        if (isRefresh)
            findViewById<MyRecyclerView>(R.id.list).noData(false)
    }
    /**
     * A failed refresh shows the no-data view, while a failed load-more only stops the footer and
     * keeps the rows already shown.
     */
    override fun loadDataError() {
        super.loadDataError()
        findViewById<MyRecyclerView>(R.id.list).loadFinish(isRefresh)
        if (isRefresh)
            findViewById<MyRecyclerView>(R.id.list).noData(true)
    }
    override fun scrollTop() {
        findViewById<MyRecyclerView>(R.id.list).scrollToPosition(0)
    }

    override fun onTabClick(pos: Int) {
        findViewById<MagicIndicator>(R.id.tabs).onPageSelected(pos)
    }

    override fun noMoreData() {
        super.noMoreData()
        findViewById<MyRecyclerView>(R.id.list).setUnLoadMore(true)
    }

}
