/*
 * Drives a settings screen fed by a MsgSettingPresenter. The view starts a looping load animation,
 * asks the presenter to refresh, and gets back a layout manager and adapter for its RecyclerView.
 * When loading ends or fails, the animation is stopped and hidden, and either the list or a
 * no-data panel is shown. Each resume asks the presenter for a status string shown in tvOpen, and
 * tapping llOpen calls the presenter's jumpSetting.
 */
package com.ixsato.android.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.adapter.MsgSettingAdapter
import com.ixsato.android.contract.MsgContract
import com.ixsato.android.presenter.MsgSettingPresenter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class MsgSettingFragment : BaseTitleBarFragment(), MsgContract.MsgSettingViewI, RxView.Action1 {

    private var mPresenter: MsgSettingPresenter? = null

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_msg_setting, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // This throws if initialize has not yet assigned mPresenter, so initialize has to run
        // before this method.
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        setTitle("消息通知设置")
        ((requireView().findViewById<View>(R.id.loadImage) as ImageView).drawable as AnimationDrawable).start()
        mPresenter = MsgSettingPresenter(context!!, this)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.refresh()
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, requireView().findViewById<LinearLayout>(R.id.llOpen))
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the status in tvOpen is read again after returning from
        // whatever jumpSetting opened.
        mPresenter?.isOpen()
    }

    override fun onClick(view: View) {
        when (view) {
            // The clicked view is compared by identity with the view looked up fresh in the
            // layout, so only a click on llOpen is handled.
            requireView().findViewById<View>(R.id.llOpen) -> mPresenter?.jumpSetting()
        }
    }

    override fun addAdapter(manager: LinearLayoutManager, adadpter: MsgSettingAdapter) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adadpter
    }


    override fun loadFinishData(isRefresh: Boolean) {
        loadAnimation()
        noData(false)
    }

    override fun loadDataError() {
        super.loadDataError()
        loadAnimation()
        noData(true)
    }

    private fun loadAnimation() {
        if (requireView().findViewById<View>(R.id.loadView) != null) {
            // It only acts while the loading panel is visible, so a second finish or error
            // callback does nothing.
            if (requireView().findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
                val drawable = (requireView().findViewById<View>(R.id.loadImage) as ImageView).drawable as AnimationDrawable
                drawable.stop()
            }
        }
    }

    private fun noData(noData: Boolean) {
        // The toggle is skipped only when both views are absent; if just one exists, the safe
        // calls below change only that one.
        if (requireView().findViewById<View>(R.id.llNoData) == null &&
                requireView().findViewById<View>(R.id.recyclerView) == null) return
        if (noData) {
            requireView().findViewById<LinearLayout>(R.id.llNoData)?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llNoData)?.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        }
    }

    override fun isopen(open: String) {
        requireView().findViewById<TextView>(R.id.tvOpen)?.text = open
    }

}
