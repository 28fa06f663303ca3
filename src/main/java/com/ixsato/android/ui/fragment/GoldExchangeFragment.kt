/*
 * Shows the user's gold balance, its estimated cash value and the exchange rules, and passes taps
 * on to a GoldExchangePresenter. initialize starts the loading animation and builds the presenter,
 * and createPresenter relies on that having happened first. The presenter then sends data back
 * through setBean, getAdapter, setCurrentIntegral and setJudgeGold. The first setBean stops the
 * animation, and it stores the ratio and logType that later balance updates and the record screen
 * reuse.
 */
package com.ixsato.android.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.GoldExchangeAdapter
import com.ixsato.android.bean.GoldBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.GoldExchangeContract
import com.ixsato.android.presenter.GoldExchangePresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_gold_exchange.*

class GoldExchangeFragment : BaseBarFragment(), RxView.Action1, GoldExchangeContract.GoldExchangeViewI, RxView.OnItemClickFace
{
    private var mPresenter: GoldExchangePresenter? = null
    private var limitText = ""
    // Balance and ratio are kept as strings because they are shown as text and passed to
    // AppUtils.divider as strings; both start at "0" until setBean or setCurrentIntegral fills
    // them.
    private var gold = "0"
    private var ratio = "0"
    // Copied from the bean and handed to GoldRecordFragment so that the record list opens with
    // this screen's type.
    private var logType = 0

    override fun getLayoutView() : View
    {
        setBarViewBGResource(R.drawable.gradient_bg_them_ff1951, false)
        return layoutInflater.inflate(R.layout.fragment_gold_exchange, null)
    }

    override fun createPresenter(presenter: MultiPresenter)
    {
        // The !! throws if initialize has not built the presenter yet, so this depends on
        // initialize running first.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initialize()
    {
        // The loading drawable keeps running from here until loadAnimation stops it on the first
        // setBean.
        val drawable = loadImage.drawable as AnimationDrawable
        drawable.start()

        mPresenter = GoldExchangePresenter(context!!,this)
    }

    override fun setEvent()
    {
        super.setEvent()
        RxView.setOnClickListeners(this,back,tvGoldRecord,tvReason,tvExchange)
        RxView.setOnItemClickListeners(this,noGridView)
    }

    override fun onClick(view: View)
    {
        when (view)
        {
            back -> (activity as? MineExtendActivity)?.onBackPressed()
            tvGoldRecord ->
            {
                val bundle = Bundle()
                // The key must match the one GoldRecordFragment.onEnter reads, or that screen
                // falls back to type 0.
                bundle.putInt("logType",logType)
                (activity as? MineExtendActivity)?.pushFragmentToBackStack(GoldRecordFragment::class.java,bundle)
            }
            tvReason -> mPresenter?.showPromptDialog()
            tvExchange -> mPresenter?.extract()
        }
    }

    override fun onItemClick(position: Int)
    {
        mPresenter?.onItemClick(position)
    }

    override fun setBean(bean : GoldBean)
    {
        loadAnimation()
        limitText = bean.limitTips
        ratio = "" + bean.ratio
        logType = bean.logType
        // When no user info is cached, gold keeps its previous value, which is "0" on the first
        // load.
        if (CommonDataManager.userInfo != null)
            gold = "" + CommonDataManager.userInfo?.integral
        tvGold?.text = "" + gold
        // The cash estimate divides the balance by the ratio through AppUtils.divider with 2
        // decimal places; setCurrentIntegral repeats the same formula so both paths stay in step.
        tvValue?.text = "金币等值≈" + AppUtils.divider(gold,ratio,2) + "元"
        tvExchangeDesc?.text = bean.ratioDesc
        tvExchangeLitmit?.text = bean.limitDesc
        tvDesc?.text = bean.rule
    }

    override fun getAdapter(adapter: GoldExchangeAdapter)
    {
        noGridView?.adapter = adapter
    }

    override fun setCurrentIntegral(integral: String)
    {
        // Only the balance changes here; the ratio from the last setBean is reused for the
        // estimate, so before any setBean it is still "0".
        gold = integral
        tvGold?.text = "" + gold
        tvValue?.text = "金币等值≈" + AppUtils.divider(gold,ratio,2) + "元"
    }

    override fun setJudgeGold(isAdequate: Boolean)
    {
        // Disabling the button as well as greying it means a tap cannot reach extract while the
        // balance is too low.
        if (isAdequate)
        {
            tvExchange?.background = Util.getResDrawable(context,R.drawable.gradient_bg_them_ff1951_c25)
            tvExchange?.text = "点击兑换"
            tvExchange?.isEnabled = true
        }
        else
        {
            tvExchange?.background = Util.getResDrawable(context,R.drawable.bg_gray_c25)
            tvExchange?.text = "金币不足"
            tvExchange?.isEnabled = false
        }
    }

    // Stops the loading animation and hides the loading view once data is shown
    private fun loadAnimation()
    {
        // The visibility check makes this a no-op on later setBean calls, so the drawable is
        // stopped and the view hidden only once.
        if (loadView != null && loadView.visibility == View.VISIBLE)
        {
            val drawable = loadImage.drawable as AnimationDrawable
            drawable.stop()
            loadView.visibility = View.GONE
        }
    }
}
