/*
 * Shows a pull-to-refresh list whose adapter and paging belong to CollegeVoicePresenter, under a
 * title taken from the "mTitle" route extra. initialize injects the extra, builds the presenter
 * and attaches its adapter, and setEvent wires both list gestures back to the presenter. The
 * presenter's noMoreData and loadFinishData callbacks then update the list's load-more state.
 * createPresenter reads the lateinit presenter, so it has to run after initialize.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.contract.CollegeContract
import com.ixsato.android.presenter.CollegeVoicePresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_college_voice.*

@Route(path = "/youxuanvip/CollegeVoiceActivity")
class CollegeVoiceActivity : BaseTitleBarActivity(), CollegeContract.VoiceViewI {
    // ARouter injection fills this from the "mTitle" extra. It stays empty when the extra is
    // absent.
    @Autowired
    @JvmField
    var mTitle:String = ""
    private lateinit var mPresenter: CollegeVoicePresenter


    // Throws if the framework calls it before initialize has assigned the lateinit mPresenter.
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun initialize() {
        // Injection has to come before setTitle, or the title would still be the empty default.
        ARouter.getInstance().inject(this)

        mPresenter = CollegeVoicePresenter(this,this)
        listView.addAdapter(mPresenter.getAdapter())
        setTitle(mTitle)

    }

    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_college_voice
    }

    override fun setEvent() {
        super.setEvent()
        // Pull-to-refresh passes true and load-more passes false, so the presenter tells a reload
        // apart from the next page.
        listView.setOnRefreshListener { mPresenter.refresh(true) }

        //加载
        listView.setOnLoadMoreListener { mPresenter.refresh(false) }
    }

    override fun noMoreData() {
        super.noMoreData()

        //是否开启自动上拉加载
        listView.setUnLoadMore(true)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        //关闭上拉加载
        listView.loadFinish(isRefresh)
    }

}
