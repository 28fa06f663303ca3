/*
 * Shows a list of phone-number locations. The activity builds a LocationPresenter, binds it to the
 * framework's MultiPresenter, attaches the presenter's adapter to the locationList view and asks
 * the presenter for data. setEvent switches off the list's pull-to-refresh.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.presenter.LocationPresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.ixsato.android.ui.customview.MyRecyclerView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

@Route(path = "/youxuanvip/ui/PhoneLocationActivity")
class PhoneLocationActivity : BaseTitleBarActivity() {

    /**
     * Assigned in initialize. Reading it earlier, for example from createPresenter or
     * initRequestData, throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: LocationPresenter


    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        findViewById<MyRecyclerView>(R.id.locationList)?.addAdapter(mPresenter.getAdapter())
        mPresenter.getData()
    }

    override fun initialize() {
        mPresenter = LocationPresenter(this, this)
        setTitle("手机号归属地")
    }

    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_phone_location
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter.getData()
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        // Because of the ?. call, the finish signal is skipped when no locationList view is found.
        findViewById<MyRecyclerView>(R.id.locationList)?.loadFinish(isRefresh)
    }

    override fun setEvent() {
        super.setEvent()
        findViewById<MyRecyclerView>(R.id.locationList).setUnRefresh()
        findViewById<MyRecyclerView>(R.id.locationList).setUnLoadMore(false)
    }

}
