/*
 * Shows a grid of share pictures for one product, wrapped in the app bar. The product arrives as a
 * Bundle in onEnter and is handed to WChatPresenter when initialize runs. The presenter then fills
 * the grid through addAdapter and later calls savePic. Back closes the activity, tvSave asks the
 * presenter for its picture dialog, and tapping a grid item forwards its position to choosePhoto.
 * savePic moves on to WChatTwoFragment with the same product bundle.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import com.ixsato.android.R
import com.ixsato.android.adapter.SharedPicAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.contract.WChatContract
import com.ixsato.android.presenter.WChatPresenter
import com.ixsato.android.ui.activity.ShareWchatActivity
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_wchat.view.*

import java.io.File

class WChatFragment : BaseBarFragment(), RxView.Action1, WChatContract.WChatViewI, AdapterView.OnItemClickListener {

    private var goodsInfo: GoodsInfoBean = GoodsInfoBean()

    /**
     * Throws if data is not a Bundle or lacks a GoodsInfoBean under "goodsInfoBean". This replaces
     * the object, so a presenter built earlier keeps the old one.
     */
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        data?.run {
            goodsInfo = (this as Bundle).getSerializable("goodsInfoBean") as GoodsInfoBean
        }
    }

    override fun getLayoutView(): View {
        setBarViewBGResource(R.drawable.bg_gradient_fd3865, false)
        return layoutInflater.inflate(R.layout.fragment_wchat, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    private var mPresenter: WChatPresenter? = null
    override fun initialize() {
        // Throws if the fragment has no context yet. The presenter gets whatever object goodsInfo
        // holds right now.
        mPresenter = WChatPresenter(context!!, goodsInfo, this)
    }

    override fun setEvent() {
        super.setEvent()
        requireView().myGridView?.onItemClickListener = this
        RxView.setOnClickListeners(this, requireView().back, requireView().tvSave)
    }

    override fun onClick(view: View) {
        if (view == requireView().back) {
            activity?.finish()
        } else if (view == requireView().tvSave) {
            mPresenter?.showPicDialog()
        }
    }

    override fun addAdapter(adapter: SharedPicAdapter) {
        requireView().myGridView?.run {
            setAdapter(adapter)
        }
    }

    override fun savePic(fileList: ArrayList<File>) {
        var bundle = Bundle()
        bundle.putSerializable("goodsInfoBean", goodsInfo)
        (activity as? ShareWchatActivity)?.run {
            pushFragmentToBackStack(WChatTwoFragment::class.java, bundle)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        mPresenter?.choosePhoto(position)
    }

}
