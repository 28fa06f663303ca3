/*
 * Shows a list page with a looping loading animation that runs from initialize until a load
 * finishes. The presenter, created with the context and this view, hands back a layout manager and
 * adapter through addAdapter. loadFinishData then hides the loading view and stops the animation.
 * Tapping the tvVip text only shows a toast.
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
import com.ixsato.android.adapter.SuperVipAdapter
import com.ixsato.android.contract.SuperVipContract
import com.ixsato.android.presenter.SuperVipPresenter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

/**
 * des:运营总监
 */
class SuperVipFragment : BaseTitleBarFragment(), SuperVipContract.SuperVipViewI, RxView.Action1 {
    private var mPresenter: SuperVipPresenter? = null

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_super_vip, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Throws unless initialize has already created mPresenter.
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        setTitle("运营总监")
        // The cast assumes the loadImage drawable is an AnimationDrawable; any other drawable
        // throws ClassCastException.
        val img = requireView().findViewById<ImageView>(R.id.loadImage)
        (img.drawable as AnimationDrawable).start()
        mPresenter = SuperVipPresenter(context, this)
    }

    override fun setEvent() {
        super.setEvent()
        // RxView routes taps on tvVip to onClick below, since this fragment is the Action1.
        RxView.setOnClickListeners(this, requireView().findViewById<TextView>(R.id.tvVip))
    }

    override fun onClick(view: View) {
        toast("立即成为运营总监")
    }

    override fun addAdapter(manager: LinearLayoutManager, adapter: SuperVipAdapter) {
        // The layout manager is set before the adapter so the RecyclerView can lay out items as
        // soon as it has them.
        requireView().findViewById<RecyclerView>(R.id.superList)?.apply {
            layoutManager = manager
        }
        requireView().findViewById<RecyclerView>(R.id.superList)?.adapter = adapter
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        loadAnimation()
    }

    private fun loadAnimation() {
        // Acts only while loadView is still visible, so the first finished load hides it and stops
        // the animation, and later loads such as refreshes do nothing here.
        if (requireView().findViewById<LinearLayout>(R.id.loadView) != null) {
            if (requireView().findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
                val img = requireView().findViewById<ImageView>(R.id.loadImage)
                (img.drawable as AnimationDrawable).stop()
            }
        }
    }
}
