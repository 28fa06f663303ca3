/*
 * Shows the early-rise challenge screen. The presenter fetches an ErcIndexInfoBean, and
 * setInfoBean turns it into labels, a stake icon, up to eight participant avatars, and either the
 * join panel or a countdown panel. The field type holds the dayApply state from the latest fetch.
 * Both onClick and the CountDownTimer callbacks branch on it, so a finished timer changes the
 * button label that onClick later compares against. A Handler refetches on a fixed delay, and
 * onDestroy stops both the timer and the pending message.
 */
package com.ixsato.android.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.EarlyChallengeImageAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.ErcIndexInfoBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.EarlyRisingContract
import com.ixsato.android.presenter.EarlyRiseChallengePresenter
import com.ixsato.android.ui.customview.NoScrollGridView
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_early_rise_challenge.*

class EarlyRiseChallengeFragment : BaseFragment(), EarlyRisingContract.EarlyRisingViewI,RxView.Action1{


    // Created in initialize. createPresenter force-unwraps it, so a call made before initialize
    // has set it throws a NullPointerException.
    private var mPresenter: EarlyRiseChallengePresenter? = null

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_early_rise_challenge, null)
    }

    // Controls whether the back control is visible; it is read from the "hasReturn" argument.
    private var hasReturn = false

    // Only one timer runs at a time, because startCountDowner cancels the previous one before
    // replacing it.
    private var countDownTimer: CountDownTimer? = null

    // Copy of dayApply from the latest data; it selects the branches in onClick, onTick and
    // onFinish.
    private var type = 0

    // Milliseconds left, written by onTick in states 2 and 4 and reset to 0 when a state-4 timer
    // finishes. onClick opens the punch-card dialog only while it is non-zero.
    private var remainEndTime:Long = 0

    // Pattern passed to TimeUtils.formatDuration for the hours-minutes-seconds countdown text.
    private val mTimePattern = "HH时mm分ss秒"

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data != null) {
            // The flag is copied into a new arguments Bundle, replacing any earlier arguments, so
            // initialize reads it the same way it reads a flag set by newInstance.
            hasReturn = (data as Bundle).getBoolean("hasReturn", false)
            val bundle = Bundle()
            bundle.putBoolean("hasReturn", hasReturn)
            arguments = bundle
        }
    }

    // Set from ruleUrl on each setInfoBean; llRule opens whatever value is current.
    private var url = ""

    // Latest data. onClick reads nextApply, applyMoney and punchcardSucessText from it.
    private var bean = ErcIndexInfoBean()

    override fun initialize() {
        (loadImage.drawable as AnimationDrawable).start()
        handler.sendEmptyMessageDelayed(0,15000)
        mPresenter = EarlyRiseChallengePresenter(context!!, this)
        // Falls back to false when there are no arguments.
        hasReturn = arguments?.getBoolean("hasReturn") ?: false
        if (hasReturn) back.visibility = View.VISIBLE else back.visibility = View.GONE
    }

    override fun initRequestData() {
        super.initRequestData()
        // First fetch; later fetches come from handler and onBack.
        mPresenter?.getData()
    }

    override fun setEvent() {
        super.setEvent()
        // This fragment's onClick serves all seven views and tells them apart by identity.
        RxView.setOnClickListeners(this, back, tvMyRecord,llRule,tvMyChallenge,tvCountDown,llInvite,tvInvite)
    }

    // Reloads the challenge data every 15 seconds
    private val handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each message reschedules itself, so the loop keeps running until onDestroy removes
            // message 0.
            if (msg.what == 0){
                mPresenter?.getData()
                sendEmptyMessageDelayed(0,15000)
            }
        }
    }

    override fun onClick(view: View) {
        if (view === back) {
            activity?.finish()

        } else if (view === tvMyRecord) {
            ARouter.getInstance().build("/youxuanvip/ui/MyStandingsActivity").navigation()

        } else if (view === llRule) {
            AppRoute.jumpToUrl(url,"挑战规则")

        } else if (view === tvMyChallenge){
            // Branching is on the visible label text, which setInfoBean and onFinish set, so a
            // label changed there must be changed here too. Both the join label and the
            // next-period label open the payment route, but the next-period label first shows an
            // error if nextApply is 1.
            if (tvMyChallenge.text.toString() == "我要挑战" || tvMyChallenge.text.toString() == "参加下一期早起挑战"){
                if (tvMyChallenge.text.toString() == "参加下一期早起挑战"){
                    if (bean.nextApply == 1){
                        showError("已报名下一期早起挑战")
                    }else{
                        val bean = AdItemBean()
                        bean.types = "pay"
                        AppRoute.adJump(bean)
                    }
                }else{
                    val bean = AdItemBean()
                    bean.types = "pay"
                    AppRoute.adJump(bean)
                }
            }else if (tvMyChallenge.text.toString() == "打卡"){
                // The punch label sends the punch-card request through the presenter.
                mPresenter?.punchCard()
            }
        }else if (view === tvCountDown){
            // The dialog opens only in state 2, and only while remainEndTime is non-zero.
            if (type == 2){
                if (remainEndTime != (0).toLong())
                    mPresenter?.showPunchcardDialog(bean.applyMoney, bean.punchcardSucessText)
            }

        }else if (view === llInvite || view === tvInvite){
            AppRoute.jumpToMineExtend("inviteUser")
        }
    }

    override fun setInfoBean(data: ErcIndexInfoBean) {
        url = data.ruleUrl
        bean = data
        // Hides the loading overlay on the first result; later calls find it already gone.
        loadAnimation()
        tvMoney?.text = data.applyMoney
        tvPeople?.text = FormatUtil.formatNum(data.applyNum) + "人参与"
        tvDesc?.text = data.subTitle
        tvWarSituation?.text = data.leftTips
        tvSuccess?.text = Util.formatHtml("成功 <font color='#ff9000'><big>" + FormatUtil.formatNum(data.successNum) + "</big></font>")
        tvFail?.text = Util.formatHtml("失败 <font color='#1ea626'><big>" + FormatUtil.formatNum(data.faildNum) + "</big></font>")
        // type must be set before startCountDowner, which reads it to choose the panel. For
        // example, dayApply 2 with endTime 3600 starts a 3,600,000 ms timer that shows the waiting
        // text every second and switches the button to the next-period label when it ends.
        type = data.dayApply
        // Values outside 0 to 5 leave the button label and panels as they were.
        if (data.dayApply == 0){
            tvMyChallenge?.text = "我要挑战"
            showSiatuation(true)
        }else if (data.dayApply == 1 || data.dayApply == 3){
            startCountDowner(data.punchcardTime * 1000)
        }else if (data.dayApply == 2){
            startCountDowner(data.endTime * 1000)
        }else if (data.dayApply == 4){
            tvMyChallenge?.text = "打卡"
            showSiatuation(true)
            startCountDowner(data.endTime * 1000)
        }else if (data.dayApply == 5){
            tvMyChallenge?.text = "参加下一期早起挑战"
            showSiatuation(true)
        }

        // The amount is compared as a string; any value other than "2", "5" or "10" shows the "1"
        // icon.
        if (data.applySelfMoney == "1"){
            ivMoney?.setImageResource(R.mipmap.icon_early_challenge_money1)
        }else if (data.applySelfMoney == "2"){
            ivMoney?.setImageResource(R.mipmap.icon_early_challenge_money2)
        }else if (data.applySelfMoney == "5"){
            ivMoney?.setImageResource(R.mipmap.icon_early_challenge_money5)
        }else if (data.applySelfMoney == "10"){
            ivMoney?.setImageResource(R.mipmap.icon_early_challenge_money10)
        }else{
            ivMoney?.setImageResource(R.mipmap.icon_early_challenge_money1)
        }

        // Stored in CommonDataManager, where code outside this fragment can read them.
        CommonDataManager.ecPaymentList = data.applyItems
        CommonDataManager.punchcardDate = data.punchcardDate
        val rank8 = data.rank8
        // An empty list hides every slot. Lists longer than eight match no branch in
        // loadJoinAvatar, so the slots keep their previous state.
        if (rank8.size > 0) {
            tvPoint?.visibility = View.VISIBLE
            loadJoinAvatar(rank8)
        } else {
            tvPoint?.visibility = View.GONE
            showVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
        }
    }

    // Sets the visibility of avatar slots 1 to 8 in order.
    fun showVisible(visible1: Int, visible2: Int, visible3: Int, visible4: Int, visible5: Int, visible6: Int, visible7: Int, visible8: Int) {
        ivAvatar1?.visibility = visible1
        ivAvatar2?.visibility = visible2
        ivAvatar3?.visibility = visible3
        ivAvatar4?.visibility = visible4
        ivAvatar5?.visibility = visible5
        ivAvatar6?.visibility = visible6
        ivAvatar7?.visibility = visible7
        ivAvatar8?.visibility = visible8
    }

    override fun addAdapter(adapter: EarlyChallengeImageAdapter) {
        noGridView?.adapter = adapter
    }

    // The two panels swap. INVISIBLE keeps the hidden panel's space in the layout, so the screen
    // does not shift.
    fun showSiatuation(show: Boolean) {
        if (show) {
            llJoin?.visibility = View.VISIBLE
            llCountDown?.visibility = View.INVISIBLE
        } else {
            llJoin?.visibility = View.INVISIBLE
            llCountDown?.visibility = View.VISIBLE
        }
    }

    // Refetches only when earlyChallengeResult is set, and clears the flag first so one result
    // triggers one refresh.
    override  fun onBack(){
        super.onBack()
        if (CommonDataManager.earlyChallengeResult){
            CommonDataManager.earlyChallengeResult = false
            mPresenter?.getData()
        }
    }

    companion object {
        /**
         * Stores the flag that initialize reads to show or hide the back control.
         */
        fun newInstance(hasReturn: Boolean): EarlyRiseChallengeFragment {
            val fragment = EarlyRiseChallengeFragment()
            val args = Bundle()
            args.putBoolean("hasReturn", hasReturn)
            fragment.arguments = args
            return fragment
        }
    }

    // time is in milliseconds; callers convert seconds by multiplying by 1000.
    private fun startCountDowner(time:Long){
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }

        // In state 4 the join panel stays visible, because setInfoBean has already shown the punch
        // button. Every other state shows the countdown panel.
        if (type != 4){
            showSiatuation(false)
        }

        // Ticks once per second; for example, time 90000 gives about 90 onTick calls and then
        // onFinish.
        countDownTimer = object : CountDownTimer(time, 1000){
            override fun onFinish() {
                // States 1 and 3 end on the punch button. States 2 and 4 end on the next-period
                // label, and state 4 also clears remainEndTime so the dialog no longer opens.
                if (type == 1 || type == 3){
                    tvMyChallenge?.text = "打卡"
                    showSiatuation(true)

                }else if (type == 2){
                    tvMyChallenge?.text = "参加下一期早起挑战"
                    showSiatuation(true)
                }else if (type == 4){
                    remainEndTime = (0).toLong()
                    tvMyChallenge?.text = "参加下一期早起挑战"
                    showSiatuation(true)
                }
            }

            // In state 4 onTick only records the remaining time and sets no countdown text.
            override fun onTick(millisUntilFinished: Long) {
                if (type == 1 || type == 3){
                    tvCountDown?.text = "打卡倒计时  " + TimeUtils.formatDuration(millisUntilFinished, mTimePattern)
                }else if (type == 2){
                    remainEndTime = millisUntilFinished
                    tvCountDown?.text = "等待下一场  " + TimeUtils.formatDuration(millisUntilFinished, mTimePattern)
                }else if (type == 4){
                    remainEndTime = millisUntilFinished
                }
            }
        }
        countDownTimer?.start()
    }

    // For a size n from 1 to 8, shows the first n slots and loads avatar i into slot i. Any other
    // size changes nothing.
    fun loadJoinAvatar(list:ArrayList<UserInfoBean>){
        if (list.size == 1){
            showVisible(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
            loadAvatar(ivAvatar1,list[0].headimg)
        }else if (list.size == 2){
            showVisible(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
            loadAvatar(ivAvatar1,list[0].headimg)
            loadAvatar(ivAvatar2,list[1].headimg)
        }else if (list.size == 3){
            showVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE)
            loadAvatar(ivAvatar1,list[0].headimg)
            loadAvatar(ivAvatar2,list[1].headimg)
            loadAvatar(ivAvatar3,list[2].headimg)
        }else if (list.size == 4){
            showVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE)
            loadAvatar(ivAvatar1,list[0].headimg)
            loadAvatar(ivAvatar2,list[1].headimg)
            loadAvatar(ivAvatar3,list[2].headimg)
            loadAvatar(ivAvatar4,list[3].headimg)
        }else if (list.size == 5){
            showVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE)
            loadAvatar(ivAvatar1,list[0].headimg)
            loadAvatar(ivAvatar2,list[1].headimg)
            loadAvatar(ivAvatar3,list[2].headimg)
            loadAvatar(ivAvatar4,list[3].headimg)
            loadAvatar(ivAvatar5,list[4].headimg)
        }else if (list.size == 6){
            showVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE)
            loadAvatar(ivAvatar1,list[0].headimg)
            loadAvatar(ivAvatar2,list[1].headimg)
            loadAvatar(ivAvatar3,list[2].headimg)
            loadAvatar(ivAvatar4,list[3].headimg)
            loadAvatar(ivAvatar5,list[4].headimg)
            loadAvatar(ivAvatar6,list[5].headimg)
        }else if (list.size == 7){
            showVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE)
            loadAvatar(ivAvatar1,list[0].headimg)
            loadAvatar(ivAvatar2,list[1].headimg)
            loadAvatar(ivAvatar3,list[2].headimg)
            loadAvatar(ivAvatar4,list[3].headimg)
            loadAvatar(ivAvatar5,list[4].headimg)
            loadAvatar(ivAvatar6,list[5].headimg)
            loadAvatar(ivAvatar7,list[6].headimg)
        }else if (list.size == 8){
            showVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE)
            loadAvatar(ivAvatar1,list[0].headimg)
            loadAvatar(ivAvatar2,list[1].headimg)
            loadAvatar(ivAvatar3,list[2].headimg)
            loadAvatar(ivAvatar4,list[3].headimg)
            loadAvatar(ivAvatar5,list[4].headimg)
            loadAvatar(ivAvatar6,list[5].headimg)
            loadAvatar(ivAvatar7,list[6].headimg)
            loadAvatar(ivAvatar8,list[7].headimg)
        }
    }

    // Loads url into the view cropped to a circle; null views are skipped.
    fun loadAvatar(ivAvatar: ImageView?, url:String){
        if (ivAvatar != null) {
            ImageViewBind.setImage(context, ivAvatar, url,null, "circleCrop")
        }

    }

    // Opens the payment route with the same "pay" AdItemBean that onClick builds.
    override fun jumpPayPage() {
        val bean = AdItemBean()
        bean.types = "pay"
        AppRoute.adJump(bean)
    }

    // Stops the animation and hides the overlay only while it is visible, so repeated calls do
    // nothing.
    private fun loadAnimation(){
        if (loadView != null){
            if (loadView.visibility == View.VISIBLE){
                (loadImage.drawable as AnimationDrawable).stop()
                loadView.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        // Removing message 0 ends the refetch loop, and cancelling the timer above stops its
        // callbacks, so neither fires after the fragment is destroyed.
        handler.removeMessages(0)
    }
}
