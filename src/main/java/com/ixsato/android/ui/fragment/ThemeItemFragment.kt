/*
 * Shows a refreshable list for one theme type and opens a share dialog for an image when the
 * presenter asks for one. newInstance stores the type in the arguments. initialize reads it back
 * and builds the presenter, and createPresenter then binds that presenter and tells it to set up
 * its view. The presenter adds adapters through addAdapter and reports each load through
 * loadFinishData, loadDataError or noMoreData. Pull-to-refresh calls back into it. The fragment
 * itself is the share listener, and a share result closes the dialog.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.contract.ThemeContract
import com.ixsato.android.dialog.InviteShareDialog
import com.ixsato.android.presenter.ThemeItemPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.fragment_item_theme.*

class ThemeItemFragment : BaseFragment(), ThemeContract.ThemeItemViewI, UMShareListener {

    // Read from the "type" argument, or 0 when there are no arguments, and handed to the presenter
    // in initialize.
    private var type: Int = 0
    private var mPresent: ThemeItemPresenter? = null
    // Tells loadDataError whether a failure ended a refresh or a page load. Only the refresh
    // listener sets it.
    private var isRefresh: Boolean = true

    override fun getLayoutView(): View = layoutInflater.inflate(R.layout.fragment_item_theme, null)

    override fun createPresenter(presenter: MultiPresenter) {
        // The !! needs initialize to have set mPresent first, otherwise this throws a
        // NullPointerException.
        presenter.bind(mPresent!!)
        mPresent?.initView()
    }

    override fun initialize() {
        if (arguments != null) {
            type = arguments!!.getInt("type", 0)
        }
        mPresent = ThemeItemPresenter(this, context, type)
        themeList?.setRecyclerViewBackground(R.color.sp_f3)
    }

    override fun setEvent() {
        themeList?.setOnRefreshListener {
            isRefresh = true
            mPresent?.refresh(isRefresh)
        }
        // This is the same call noMoreData makes, so the list starts with loading more turned off.
        themeList?.setUnLoadMore(true)
    }


    companion object {
        /**
         * The type travels in the arguments Bundle rather than a constructor, so Android can
         * restore it when it recreates the fragment.
         */
        fun newInstance(type: Int): ThemeItemFragment {
            val fragment = ThemeItemFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        themeList?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        themeList?.loadFinish(isRefresh)
        // After a refresh the list jumps back to the first item, so the new first page is what
        // shows.
        if (isRefresh) themeList?.scrollToPosition(0)
    }

    override fun loadDataError() {
        super.loadDataError()
        themeList?.loadFinish(isRefresh)
        // A failed page load also stops further load-more attempts. A failed refresh leaves the
        // load-more state unchanged.
        if (!isRefresh) noMoreData()
    }

    override fun noMoreData() {
        super.noMoreData()
        themeList?.setUnLoadMore(true)
    }

    private lateinit var shareDialog: InviteShareDialog
    override fun shareDialog(imgUrl: String) {
        // isRun turns false in onDestroyView, so no dialog is built once the view is gone.
        if (isRun) {
            val bean = ShareBean()
            bean.pic = imgUrl
            // Passing this fragment as the listener routes the share callbacks below back here.
            shareDialog = InviteShareDialog(context!!, bean, activity!!, this)
            shareDialog.show()
        }
    }

    override fun onCancel(p0: SHARE_MEDIA?) {

    }

    override fun onResult(p0: SHARE_MEDIA?) {
        // Only a share result closes the dialog. Cancel, error and start leave it open.
        if (shareDialog.isShowing)
            shareDialog.dismiss()
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {

    }

    override fun onStart(p0: SHARE_MEDIA?) {

    }

    // Starts true and turns false in onDestroyView. shareDialog checks it.
    var isRun: Boolean = true
    override fun onDestroyView() {
        super.onDestroyView()
        isRun = false
    }
}
