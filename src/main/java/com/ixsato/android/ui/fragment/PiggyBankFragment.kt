/*
 * Runs a piggy-bank screen in a fragment: a presenter supplies the balance, and each addMoney call
 * raises the local balance and redraws it. The screen switches between a pulsing withdraw button
 * and a countdown label until a withdrawal opens again. Withdrawing plays a reward video, and its
 * success dialog sends the amount back to the presenter. A Lottie animation shows sleep, giving or
 * a one-shot payout, and the payout falls back to giving after three seconds through a Handler.
 * The isRun flag, cleared in onDestroy, stops timer and dialog callbacks from touching views after
 * teardown.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.R
import com.ixsato.android.bean.PiggyBankBean
import com.ixsato.android.contract.PiggyBankContract
import com.ixsato.android.dialog.PiggyBankInfoDialog
import com.ixsato.android.dialog.PiggyBankSuccessDialog
import com.ixsato.android.presenter.PiggyBankPresenter
import com.ixsato.android.ui.customview.AutoRecyclerView
import com.ixsato.android.utils.AnimationUtils
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.OpenAddManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class PiggyBankFragment : BaseTitleBarFragment(),PiggyBankContract.PiggyBankViewI,RxView.Action1{

    companion object {
        /**
         * The hasReturn flag travels in the arguments bundle, where initialize reads it back to
         * decide whether the back arrow shows.
         */
        fun newInstance(hasReturn:Boolean):PiggyBankFragment {
            val fragment = PiggyBankFragment()
            val bundle = Bundle()
            bundle.putBoolean("hasReturn",hasReturn)
            fragment.arguments = bundle
            return fragment
        }
    }

    internal var mPresenter : PiggyBankPresenter? = null
    /**
     * Set to false in onDestroy; countdown callbacks and dialog shows check it so that nothing
     * touches the view after teardown.
     */
    internal var isRun = true
    private var scaleAnimation: ScaleAnimation? = null
    /**
     * Running balance on screen; setMoney replaces it, and addMoney increases it by initMul each
     * time it is called.
     */
    private var firstMoney = 0.0
    private val mTimePattern = "HH:mm:ss"
    /**
     * Amount added per addMoney call; setActivityNum scales it by the activity number.
     */
    private var initMul = 0.0000001
    /**
     * Width in characters that addMoney pads tvMoney to with trailing zeros.
     */
    private var allAumber = 9
    /**
     * Holds the millisecond value from the most recent countdown tick.
     */
    internal var remainTime:Long = 0
    private var countDownTimer: CountDownTimer? = null
    private var type = 1 //0,sleep睡觉 1,gave给钱 2,many领取多少钱
    private var isReLogin:Boolean = false
    private var isVisibleToUser:Boolean = false
    private var hasReturn = false

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        val inflate = layoutInflater.inflate(R.layout.fragment_piggy_bank, null)
        return inflate
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        data?.let {
            // Copies the flag into a fresh arguments bundle so that initialize, which reads only
            // arguments, sees the value passed on enter.
            hasReturn = (data as Bundle).getBoolean("hasReturn",false)
            Bundle().apply {
                putBoolean("hasReturn",hasReturn)
                arguments = this
            }
        }
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // The non-null assertion throws unless initialize has already assigned mPresenter.
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        context?.let {
            setTitle("存钱罐")
            // Starts the frame-by-frame loading animation; finishAnimation stops it once data
            // loads or fails.
            val gifDrawable = requireView().findViewById<ImageView>(R.id.loadImage).drawable as AnimationDrawable
            gifDrawable.start()
            mPresenter = PiggyBankPresenter(it,this,activity!!)
            requireView().findViewById<AutoRecyclerView?>(R.id.recyclerView)?.isNestedScrollingEnabled = false

            requireView().findViewById<AutoRecyclerView?>(R.id.recyclerView)?.setHasFixedSize(true)

            hasReturn = arguments?.getBoolean("hasReturn")?:false
            if(hasReturn){
                titleHeaderBar.leftImageView.visibility = View.VISIBLE
            }else{
                titleHeaderBar.leftImageView.visibility = View.GONE
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if(isVisibleToUser){
            // reLogin only sets a flag; the reload runs once the next time the fragment becomes
            // visible, and the flag is then cleared so it does not repeat.
            if(isReLogin){
                mPresenter?.getPiggyBankData()
                isReLogin = false
            }
        }
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getPiggyBankData()
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this,requireView().findViewById<LinearLayout>(R.id.llWithdrawMoney),requireView().findViewById<LinearLayout>(R.id.llWaitTime))
    }

    override fun onClick(view: View) {
        if(view == requireView().findViewById<LinearLayout>(R.id.llWithdrawMoney)){
            // The balance is requested only from the ad's completion callback, so the withdrawal
            // waits for the reward video.
            OpenAddManager(activity!!).showRewardVideoAd {
                mPresenter?.getCurrentMoney()
            }
        }else if(view == requireView().findViewById<LinearLayout>(R.id.llWaitTime)){
            showWithdrawMoney()
        }
    }

    override fun initAdapter(virtualLayoutManager: VirtualLayoutManager, delegateAdapter: DelegateAdapter) {
        virtualLayoutManager.setSmoothScrollbarEnabled(true)
        requireView().findViewById<AutoRecyclerView?>(R.id.recyclerView)?.layoutManager = virtualLayoutManager
        requireView().findViewById<AutoRecyclerView?>(R.id.recyclerView)?.adapter = delegateAdapter
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        finishAnimation()
    }

    override fun setState(money: String,isTask:Int) {
        setMoney(money)
        requireView().findViewById<TextView?>(R.id.tvMoney)?.text = money
        // Only isTask 1 opens a dialog, with the default type 0, so dismissing it requests no
        // money.
        if(isTask == 1){
            showPiggyBankSuccessDialog("一个会自动生钱的存钱罐",money)
        }
    }

    override fun setMoneyState(take_active: Int, take_time: Long) {
        // Zero means a withdrawal is not open yet; take_time is in seconds. Any running timer is
        // cancelled first so that two timers never write the label, e.g. take_time 90 restarts a
        // 90000 ms countdown.
        if(take_active == 0){
            countDownTimer?.cancel()
            startCountDowner(take_time*1000)
        }else{
            showIsWithdraw(true)
        }
    }

    override fun setActivityNum(number: Int) {
        // Resets to the base step before multiplying so that repeated calls do not compound; for
        // number 3, AppUtils.mul receives "1.0E-7" and "3". A zero or negative number keeps the
        // last step.
        if(number>0){
            initMul = 0.0000001
            initMul = AppUtils.mul(initMul.toString(),number.toString())
        }
    }

    override fun setMoney(money: String) {
        firstMoney = money.toDouble()
    }

    override fun loadGetMoney(money: String,take_time:Long) {
        // Type 2 plays the one-shot payout animation. Clearing isNoTakeMoney makes the next
        // setActive leave that animation alone.
        type = 2
        changeAnimation(type)
        setMoney(money)
        isNoTakeMoney = false
        toast("取钱成功")
    }

    override fun watchVideoFinish() {
        // Type 1 makes the dialog's callback pass the amount, derived by AppUtils.divider from
        // firstMoney and "2", on to the presenter's getMoney.
        showPiggyBankSuccessDialog("已成功取出50%现金到余额",AppUtils.divider(firstMoney.toString(),"2",7).toString(),1)
    }

    override fun reLogin(isLogin: Boolean) {
        this.isReLogin = isLogin
    }

    override fun loadDataError() {
        super.loadDataError()
        finishAnimation()
    }

    private fun showWithdrawMoney() {
        context?.let {
            val infoDialog = PiggyBankInfoDialog(it,null,null,null,PiggyBankFragmentShowWithdrawMoneyPiggyBankInfoDialogClosure)
            if(isRun){
                infoDialog.show()
            }
        }
    }

    private fun showPiggyBankSuccessDialog(desc:String,money:String,type:Int = 0) {
        context?.let {
            val successDialog = PiggyBankSuccessDialog(it,desc,money,type){
                if(type != 0&&!TextUtils.isEmpty(money)){
                    mPresenter?.getMoney(money.toDouble())
                }
            }
            if(isRun){
                successDialog.show()
            }
        }
    }

    private fun startCountDowner(time:Long) {
        // Hides the withdraw button and shows the wait label until onFinish shows the button
        // again.
        showIsWithdraw(false)
        // Ticks once per second; each tick formats the remaining milliseconds as HH:mm:ss, e.g.
        // 90000 gives 00:01:30.
        countDownTimer = object : CountDownTimer(time,1000){
            override fun onFinish() {
                if(!isRun) return
                showIsWithdraw(true)
            }

            override fun onTick(millisUntilFinished: Long) {
                if(!isRun) return
                remainTime = millisUntilFinished
                requireView().findViewById<TextView?>(R.id.tvWaitTime)?.text = TimeUtils.formatDuration(millisUntilFinished,mTimePattern)
            }

        }
        countDownTimer?.start()
    }

    fun showIsWithdraw(isShow: Boolean) {
        if(isShow){
            requireView().findViewById<LinearLayout?>(R.id.llWithdrawMoney)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout?>(R.id.llWaitTime)?.visibility = View.GONE
            requireView().findViewById<LinearLayout?>(R.id.llWithdrawMoney)?.let {
                val animationUtils = AnimationUtils()
                // Pulses the button between scales 1.0 and 1.1; the animation is kept so onDestroy
                // can cancel it.
                scaleAnimation = animationUtils.scaleAnimation(1.0f,1.1f,requireView().findViewById<LinearLayout?>(R.id.llWithdrawMoney)!!)
                requireView().findViewById<LinearLayout?>(R.id.llWithdrawMoney)?.startAnimation(scaleAnimation)
            }

        }else{
            // Clears the pulse before hiding the button so it does not keep running on a hidden
            // view.
            requireView().findViewById<LinearLayout?>(R.id.llWithdrawMoney)?.clearAnimation()
            requireView().findViewById<LinearLayout?>(R.id.llWaitTime)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout?>(R.id.llWithdrawMoney)?.visibility = View.GONE
        }
    }

    fun changeAnimation(type: Int) {
        if(null != requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)){
            // A running animation is cleared first so that the new asset replaces it.
            if(requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.isAnimating == true)requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.clearAnimation()
            when(type){
                0->{
                    requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.imageAssetsFolder = "piggy"+"/sleep"
                    requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.setAnimation("piggy/sleep.json")
                    requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.loop(true)
                }
                1->{
                    requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.imageAssetsFolder = "piggy"+"/gave_money"
                    requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.setAnimation("piggy/gave_money.json")
                    requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.loop(true)
                }else->{
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.imageAssetsFolder = "piggy"+"/gave_money"
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.setAnimation("piggy/many_money.json")
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.loop(false)
                handle.sendEmptyMessageDelayed(0,3000)
            }
            }
            requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.playAnimation()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun addMoney() {
        // AppUtils.add receives both values as strings. The result is then padded on the right
        // with zeros up to allAumber characters.
        firstMoney =  AppUtils.add(firstMoney.toString(),initMul.toString())
        val money = "$firstMoney"
        var num = ""
        // For example, 1.5 gives "1.5", which has length 3, so six zeros are appended and the
        // label reads "1.5000000"; strings of nine or more characters are shown as they are.
        if(money.length <9){
            val append = allAumber - money.length
            for (i in 1..append) {
                num += "0"
            }
            requireView().findViewById<TextView?>(R.id.tvMoney)?.text = money + num
        }else{
            requireView().findViewById<TextView?>(R.id.tvMoney)?.text = money
        }
    }

    /**
     * Set by setDataBean; onResume uses it as a one-shot marker that data has arrived.
     */
    private var bean:PiggyBankBean? = null
    override fun setDataBean(bean: PiggyBankBean) {
        this.bean = bean
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when the piggy animation is idle and a bean has been received, and it
        // clears the bean first so that a second resume without new data does not reload again.
        if(null != requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)){
            if(requireView().findViewById<LottieAnimationView>(R.id.lottieAnimation)?.isAnimating == false){
                if(null != bean){
                    bean = null
                    mPresenter?.getPiggyBankData()
                }
            }
        }
    }

    override fun setActive(isActive: Int) {
        // After a withdrawal one call is skipped and the flag is restored, so the payout animation
        // is not replaced until the Handler returns it to type 1.
        if(isNoTakeMoney){
            if(isActive == 0){
                type = 0
                changeAnimation(type)
            }else{
                type = 1
                changeAnimation(type)
            }
        }else{
            isNoTakeMoney = true
        }
    }

    // 取钱后为false，下一次setActive跳过动画切换
    private var isNoTakeMoney = true

    /**
     * Receives the delayed message from changeAnimation and switches back to the looping giving
     * animation.
     */
    private val handle = object:Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            type = 1
            changeAnimation(type)
        }
    }

    private fun finishAnimation() {
        // Acts only while the loading view is visible, so later calls from loadFinishData or
        // loadDataError do nothing.
        if(null != requireView().findViewById<LinearLayout?>(R.id.loadView)){
            if(requireView().findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE){
                requireView().findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
                val gifDrawable = requireView().findViewById<ImageView>(R.id.loadImage).drawable as AnimationDrawable
                gifDrawable.stop()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
        mPresenter?.cancelAnimation()
        countDownTimer?.cancel()
        // Drops the pending three-second message so that changeAnimation cannot run after
        // destruction.
        handle.removeCallbacksAndMessages(null)
        scaleAnimation?.cancel()
        mPresenter?.unreceivedBrocast()
        // Uses the nullable view because the view may already be gone at this point, unlike
        // requireView, which would throw.
        view?.findViewById<LottieAnimationView?>(R.id.lottieAnimation)?.cancelAnimation()
    }

}
