/*
 * Runs the step before WChatThreeFragment. onEnter reads a GoodsInfoBean from the bundle key
 * "goodsInfoBean", and tvDesc shows a description chosen from that item. The user can copy the
 * text by long pressing tvDesc or by tapping tvOpen, and the tap also launches the app named by
 * package "com.tencent.mm". The tap sets isShow; the next onResume clears it and pushes
 * WChatThreeFragment onto ShareWchatActivity's back stack with the same goods item. The back view
 * hands control to the activity's own back handling.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.WChatContract
import com.ixsato.android.presenter.WChatTwoPresenter
import com.ixsato.android.ui.activity.ShareWchatActivity
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment

class WChatTwoFragment : BaseBarFragment(), RxView.Action1, WChatContract.WChatTwoViewI, RxView.OnItemLongClickFace {
    private var mPresenter: WChatTwoPresenter? = null

    private var goodsInfo = GoodsInfoBean()

    // Set when WeChat is opened, so the next step is shown on return
    private var isShow: Boolean = false

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data != null) {
            val bundle: Bundle = data as Bundle
            goodsInfo = bundle.getSerializable("goodsInfoBean") as GoodsInfoBean
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGResource(R.drawable.bg_gradient_fd3865, false)
        return layoutInflater.inflate(R.layout.fragment_wchat_two, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // mPresenter is only assigned in initialize, so that must run before this binding.
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        mPresenter = WChatTwoPresenter(context!!, this)
        // The description is chosen in order: shareTitle "A" with remark "B" gives "A"; an empty
        // shareTitle with remark "B" gives "B"; if both are empty, the title is shown.
        if (!TextUtils.isEmpty(goodsInfo.shareTitle)) {
            view!!.findViewById<TextView>(R.id.tvDesc)?.text = goodsInfo.shareTitle
        } else {
            if (!TextUtils.isEmpty(goodsInfo.remark)) {
                view!!.findViewById<TextView>(R.id.tvDesc)?.text = goodsInfo.remark
            } else {
                view!!.findViewById<TextView>(R.id.tvDesc)?.text = goodsInfo.title
            }
        }
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, view!!.findViewById(R.id.back),
                view!!.findViewById(R.id.tvOpen))
        // Long presses on tvDesc go to onItemLongClick, while the two clicks go to onClick.
        RxView.setOnItemLongClickListeners(this, view!!.findViewById(R.id.tvDesc))
    }

    override fun onClick(view: View) {
        if (view == getView()!!.findViewById<LinearLayout>(R.id.back)) {
            val shareWchatActivity = activity as? ShareWchatActivity
            // Calls the activity's onBackPressed, whereas WChatThreeFragment finishes the activity
            // outright.
            shareWchatActivity?.onBackPressed()
        } else if (view == getView()!!.findViewById<TextView>(R.id.tvOpen)) {
            val tvCopy = getView()!!.findViewById<TextView>(R.id.tvDesc).text.toString()
            // When the text is empty the copy is skipped, but isShow is still set and the app is
            // still launched.
            if (!TextUtils.isEmpty(tvCopy)) {
                Util.copyString(context, tvCopy) { b ->
                    CommonDataManager.setLastClipString(tvCopy)
                    if (b) {
                        toast("复制成功")
                    }
                }
            }
            // Set before the jump, so that coming back from the launched app triggers the push in
            // onResume.
            isShow = true
            AppUtils.jumpApp(context!!, "com.tencent.mm", "微信")
        }
    }

    /**
     * Uses the same copy and toast logic as the tvOpen tap, without launching the app or setting
     * isShow.
     */
    override fun onItemLongClick(view: View) {
        if (view == getView()!!.findViewById<TextView>(R.id.tvDesc)) {
            val tvCopy = getView()!!.findViewById<TextView>(R.id.tvDesc).text.toString()
            if (!TextUtils.isEmpty(tvCopy)) {
                Util.copyString(context, tvCopy) { b ->
                    CommonDataManager.setLastClipString(tvCopy)
                    if (b) {
                        toast("复制成功")
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isShow) {
            // Cleared first so that later resumes do not push WChatThreeFragment a second time.
            isShow = false
            val bundle = Bundle()
            // Uses the same key that WChatThreeFragment.onEnter reads.
            bundle.putSerializable("goodsInfoBean", goodsInfo)
            val shareWchatActivity = activity as? ShareWchatActivity
            // If the host is not a ShareWchatActivity, nothing is pushed, and the flag has already
            // been cleared.
            shareWchatActivity?.pushFragmentToBackStack(WChatThreeFragment::class.java, bundle)
        }
    }
}
