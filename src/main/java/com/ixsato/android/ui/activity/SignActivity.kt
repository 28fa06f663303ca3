/*
 * Drives the daily sign-in screen. The presenter loads the sign record, then bindSignData fills
 * the list, shows the streak count and sets isSigned, which changeSignStatus turns into the
 * button's look. A tap on the button calls the presenter's sign when the user has not signed yet;
 * once signed, it shows an advertisement dialog built from cached ad data. getAdDataSuccess
 * handles both outcomes: on the first success it marks the user as signed and raises the shown
 * count by one, and later it opens the dialog. isSigned, currentDay, adItemBean and signDialog are
 * the state these callbacks share.
 */
package com.ixsato.android.ui.activity

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.SignBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.SignContract
import com.ixsato.android.dialog.SignDialog
import com.ixsato.android.presenter.SignPresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_sign.*

@Route(path = "/youxuanvip/signActivity")
class SignActivity : BaseActivity(), SignContract.ISignView, RxView.Action1 {
    // Built in initialize with this activity passed as context, view and click action;
    // createPresenter depends on it being set first.
    private lateinit var mPresenter: SignPresenter
    private var isSigned = false
    private var signDialog: SignDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_sign
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        mPresenter.getSignData()
    }

    override fun initialize() {
        mPresenter = SignPresenter(this, this, this)
        (loadImage?.drawable as AnimationDrawable).start()
        // Pushes the title bar below the status bar by the height held in CommonDataManager.
        llTitle.setPadding(0, CommonDataManager.barHeight, 0, 0)
        myRecyclerView.showLoadView(false)
        myRecyclerView.setUnRefresh()
        myRecyclerView.setUnLoadMore()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on return only when the presenter flags that data is needed and a user id is
        // set.
        if (mPresenter.requestData && CommonDataManager.uid > 0) {
            mPresenter.getSignData()
        }
    }

    override fun bindSignData(adapter: DelegateAdapter.Adapter<*>, signBean: SignBean) {
        myRecyclerView.addAdapter(adapter)
        // Kept so that a later successful sign can show dayNum plus one without a reload.
        currentDay = signBean.dayNum
        val signText = "已连续签到<font color='#ff6010'>" + signBean.dayNum + "</font>天"
        tvSignCount.text = Util.formatHtml(signText)
        // Only isDay equal to 1 counts as signed today; any other value shows the "sign now"
        // state.
        isSigned = signBean.isDay == 1
        changeSignStatus()
        // Hides the loading overlay whose animation was started in initialize.
        llLoadView?.visibility = View.GONE
    }

    private var currentDay = 0
    private fun changeSignStatus() {
        if (isSigned) {
            llSign?.setBackgroundResource(R.drawable.corner_ff6010_frame_c20)
            ivSignIcon?.setImageResource(R.mipmap.sign_icon)
            tvSign?.text = "已签到，查看日签"
            tvSign?.setTextColor(Color.parseColor("#ff6010"))
        } else {
            llSign?.setBackgroundResource(R.drawable.corner_ff6010_bg_c20)
            ivSignIcon?.setImageResource(R.mipmap.sign_icon_w)
            tvSign?.text = "立即签到"
            tvSign?.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, ivGrayBackC, llSign, tvMoney)
    }

    override fun onClick(view: View) {
        when {
            view === ivGrayBackC -> finish()
            view === llSign -> if (isSigned) { //已签到
                // With no cached ad data this asks the presenter to sign again, and no dialog
                // appears from this tap because signDialog stays null.
                if (adItemBean == null) { //检测广告数据
                    mPresenter.sign()
                } else if (signDialog == null) {
                    // The dialog is created once and reused; the showing check below prevents
                    // opening it twice.
                    signDialog = SignDialog(this, adItemBean!!, mPresenter)
                }
                if (signDialog != null && signDialog!!.isShowing) return
                signDialog?.show()
            } else {
                mPresenter.sign()
            }
            view === tvMoney -> AppRoute.jumpToUrl("http://help.example/User/problem", "赚钱攻略", true)
            else -> {
            }
        }
    }

    private var adItemBean: AdItemBean? = null
    override fun getAdDataSuccess(adItemBean: AdItemBean) {
        // Only the first ad data received is cached, so later calls do not replace it.
        if (this.adItemBean == null) {
            this.adItemBean = adItemBean
        }
        if (!isSigned) {
            showError("签到成功")
            //签到成功
            val signText = "已连续签到<font color='#ff6010'>" + (currentDay + 1) + "</font>天"
            tvSignCount?.text = Util.formatHtml(signText)
            isSigned = true
            changeSignStatus()
        } else {
            // When already signed, this callback opens the ad dialog, building it from the data
            // just received if none exists yet.
            if (signDialog == null) {
                signDialog = SignDialog(this, adItemBean, mPresenter)
            }
            if (signDialog != null && signDialog!!.isShowing) return
            signDialog?.show()
        }
    }
}
