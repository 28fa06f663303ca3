/*
 * Runs the final share step for one goods item. onEnter reads a GoodsInfoBean from the bundle key
 * "goodsInfoBean". initialize then starts the loading animation, builds WChatThreePresenter with
 * that item and shows the commission price. When the presenter calls bindData with a ShareBean,
 * the loader is hidden, the title comes from the goods item and the ShareBean content goes into
 * tvDesc. Tapping tvOpenWx copies tvDesc to the clipboard, records it in CommonDataManager and
 * launches the app named by package "com.tencent.mm". Both the back view and the system back
 * button finish the hosting activity.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.WChatContract
import com.ixsato.android.presenter.WChatThreePresenter
import com.ixsato.android.ui.activity.ShareWchatActivity
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment

class WChatThreeFragment : BaseBarFragment(), RxView.Action1, WChatContract.WChatThreeViewI {

    private var mPresenter: WChatThreePresenter? = null

    /**
     * Stays as an empty default bean when onEnter gets null data, so the title and price are then
     * read from this default.
     */
    private var goodsInfo = GoodsInfoBean()

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data != null) {
            var bundle: Bundle = data as Bundle
            // A missing key or a value of another type makes this cast throw.
            goodsInfo = bundle.getSerializable("goodsInfoBean") as GoodsInfoBean
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGResource(R.drawable.bg_gradient_fd3865, false)
        return layoutInflater.inflate(R.layout.fragment_wchat_three, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // mPresenter is only assigned in initialize, so this binding depends on initialize having
        // run first.
        presenter.bind(mPresenter!!)
    }

    @SuppressLint("SetTextI18n")
    override fun initialize() {
        (view!!.findViewById<ImageView>(R.id.loadImage).drawable as AnimationDrawable).start()
        // Passes whatever goodsInfo onEnter stored, so onEnter must come before initialize for the
        // item to reach the presenter.
        mPresenter = WChatThreePresenter(context!!, goodsInfo, this)
        // The label is the "￥:" prefix followed by the value MoneyManager.getCommissionMoney
        // computes from the goods item.
        view!!.findViewById<TextView>(R.id.tvPrice).text = "￥:" + MoneyManager.getCommissionMoney(goodsInfo)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, view!!.findViewById(R.id.back),
                view!!.findViewById(R.id.tvOpenWx))
    }

    override fun onClick(view: View) {
        if (view == getView()!!.findViewById<LinearLayout>(R.id.back)) {
            val shareWchatActivity = activity as? ShareWchatActivity
            shareWchatActivity?.finish()
        } else if (view == getView()!!.findViewById<TextView>(R.id.tvOpenWx)) {
            // The copied text is whatever change() last wrote into tvDesc, or the layout's own
            // text if bindData has not arrived yet.
            val tvCopy = getView()!!.findViewById<TextView>(R.id.tvDesc)?.text.toString()
            // The clip string is recorded whatever the copy result is; the toast appears only when
            // b is true.
            Util.copyString(context, tvCopy) { b ->
                CommonDataManager.setLastClipString(tvCopy)
                if (b) {
                    toast("复制成功")
                }
            }
            // Runs straight after copyString is called and does not wait for its callback.
            AppUtils.jumpApp(context!!, "com.tencent.mm", "微信")
        }
    }

    private var copyString: String? = ""

    /**
     * Keeps copyString and tvDesc in step with the current shareBean.content.
     */
    private fun change() {
        copyString = shareBean.content
        view!!.findViewById<TextView>(R.id.tvDesc)?.text = copyString
    }

    private var shareBean = ShareBean()

    override fun bindData(data: ShareBean) {
        // The loader is hidden before the fields are filled, so the content is shown as soon as
        // the data arrives.
        loadAnimation()
        shareBean = data
        view!!.findViewById<TextView>(R.id.tvTitle)?.text = goodsInfo.title
        change()
    }

    /**
     * Returning true marks the back press as handled here, and the whole activity closes instead
     * of going back one fragment.
     */
    override fun processBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    override fun loadDataError() {
        super.loadDataError()
        // Also hides the loader on error, so the spinner does not keep running with no data.
        loadAnimation()
    }

    /**
     * Does nothing unless loadView exists and is visible, so a second call, for example bindData
     * after an error, is a no-op.
     */
    fun loadAnimation() {
        if (view!!.findViewById<LinearLayout>(R.id.loadView) != null) {
            if (view!!.findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                (view!!.findViewById<ImageView>(R.id.loadImage).drawable as AnimationDrawable).stop()
                view!!.findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
            }
        }
    }
}
