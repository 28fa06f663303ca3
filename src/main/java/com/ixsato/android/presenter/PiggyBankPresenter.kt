/*
 * Drives the piggy-bank screen by building a virtual-layout adapter chain, loading piggy-bank data
 * from PiggyBankModel and pushing it into the view and the adapters. User actions arriving through
 * WithdrawFace (withdraw, invite, rule and view-all links, reward-video activation) are handled
 * here, and network calls are bound to the presenter lifecycle and compositeDisposable. A local
 * login-result broadcast asks the view to re-login; the receiver is registered in init and stays
 * registered until unreceivedBrocast is called. A looping progress animation starts a one-second
 * handler tick that keeps calling addMoney until cancelAnimation clears it.
 */
package com.ixsato.android.presenter

import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.DrawableImageAdapter
import com.ixsato.android.adapter.PiggyBankFriendAdapter
import com.ixsato.android.adapter.PiggyBankWithdrawInfoAdapter
import com.ixsato.android.bean.PiggyBankBean
import com.ixsato.android.bean.PiggyBankInfoBean
import com.ixsato.android.bean.PiggyBankMoneyBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.PiggyBankContract
import com.ixsato.android.dialog.InviteShareDialog
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.face.WithdrawFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.PiggyBankModel
import com.ixsato.android.ui.customview.SimpleRoundProgress
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.OpenAddManager
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class PiggyBankPresenter(
    var context: Context,
    var mView: PiggyBankContract.PiggyBankViewI,
    var activity: Activity?
) : BasePresenter<PiggyBankContract.PiggyBankViewI>(),
    PiggyBankContract.PiggyBankPresenterI ,WithdrawFace, UMShareListener{
    /**
     * Initialized with the property, before init runs, because getAdapter hands it to
     * DelegateAdapter and to the view.
     */
    private val virtualLayoutManager = VirtualLayoutManager(context)
    private lateinit var delegateAdapter: DelegateAdapter
    private var drawableImageAdapter: DrawableImageAdapter? = null
    private var infoAdapter: PiggyBankWithdrawInfoAdapter? = null
    private var friendAdapter: PiggyBankFriendAdapter? = null
    /**
     * Initial amount given to PiggyBankWithdrawInfoAdapter; later balances reach that adapter
     * through update.
     */
    private var money = "0"
    /**
     * Reused buffer, cleared on every setData; for a non-empty list it ends with ten entries and
     * is assigned into data.list, so the bean and this field share one list.
     */
    private val friendList = arrayListOf<PiggyBankInfoBean>()
    private val valueAnimatorMap = SparseArray<ValueAnimator>()
    /**
     * Lets only the first pass over 98% start the handler tick; later cycles only replay the add
     * animation.
     */
    private  var isFirst =true
    private lateinit var set: AnimationSet
    internal var model = PiggyBankModel()
    private var bean = PiggyBankBean()
    private var activeNumber = 0
    private var allCount =10
    /**
     * Keeps the last non-empty go_list, so a response without one does not clear an earlier link.
     */
    private var seeAllLook = ""
    private val received  = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            mView.reLogin(true)
        }
    }

    /**
     * Each message calls addMoney and posts the next message one second later, so the tick repeats
     * until cancelAnimation removes all messages.
     */
    private var hander =object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            mView.addMoney()
            sendEmptyMessageDelayed(1,1000)
        }
    }

    init {
        var intentFilter = IntentFilter("com.ixsato.android.LOGIN_RESULT")
        if(context!=null)
            LocalBroadcastManager.getInstance(context).registerReceiver(received, intentFilter)
        getAdapter()
    }
    
    fun getAdapter(){
        // The order of addAdapter calls fixes the row order: ad grid when present, then withdraw
        // info, then the friend list.
        delegateAdapter = DelegateAdapter(virtualLayoutManager, false)
        val adBean = CommonDataManager.adBean
        if(adBean!=null&&adBean.depositAd.size>0) {
            val depositAd = adBean.depositAd
            val gridLayoutHelper = GridLayoutHelper(2)
            gridLayoutHelper.marginLeft = DisplayUtils.dp2px(context, 5f)
            gridLayoutHelper.marginRight = DisplayUtils.dp2px(context, 5f)
            gridLayoutHelper.marginTop = DisplayUtils.dp2px(context, 5f)
            gridLayoutHelper.vGap = DisplayUtils.dp2px(context, 5f)

            // The Int difference is halved with integer division before dividing by 3.2944. For
            // example, a width of 1080px and 20dp = 60px give 1020 / 2 = 510, then 510 / 3.2944 ≈
            // 154.8, which truncates to 154.
            drawableImageAdapter = DrawableImageAdapter(depositAd,((Util.getScreenWidth(context)-DisplayUtils.dp2px(context,20f))/2/3.2944).toInt(), gridLayoutHelper,context)
            delegateAdapter.addAdapter(drawableImageAdapter)
        }
        infoAdapter = PiggyBankWithdrawInfoAdapter(context, money, this)
        delegateAdapter.addAdapter(infoAdapter)
        friendAdapter = PiggyBankFriendAdapter(context, bean, this)
        delegateAdapter.addAdapter(friendAdapter)
        mView.initAdapter(virtualLayoutManager, delegateAdapter)
    }

    fun getPiggyBankData(){
        model.piggyBankList()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<PiggyBankBean>(
                this,
                compositeDisposable
            ) {
                // On success the view and setData both get the bean; on error only loadDataError
                // is signalled.
                override fun onNext(data: PiggyBankBean) {
                    mView.setDataBean(data)
                    setData(data)
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.loadDataError()
                }
            })
    }

    override fun noActive() {
        if (activity != null)
            // Does nothing when no activity was supplied; the closure receives this presenter so
            // the ad result can reach it.
            OpenAddManager(activity!!).showRewardVideoAd(PiggyBankPresenterNoActiveClosure(this))
    }

    fun getMoney(money: Double){
        model.piggyBankTake(money)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(
                object : SimpleObserver<PiggyBankMoneyBean>(this, compositeDisposable) {
                    // Refreshes the balance row only for a non-empty user_money, reports the
                    // withdrawn amount and take_time, then reloads so the screen shows
                    // post-withdrawal state.
                    override fun onNext(data: PiggyBankMoneyBean) {
                        super.onNext(data)
                        if (!TextUtils.isEmpty(data.user_money)) {
                            infoAdapter?.update(data.user_money)
                        }
                        mView.loadGetMoney(data.money, data.take_time)
                        getPiggyBankData()
                    }
                })
    }

    fun getCurrentMoney(){
        model.getCurrentMoney()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(
                object : SimpleObserver<PiggyBankMoneyBean>(this, compositeDisposable) {
                    override fun onNext(data: PiggyBankMoneyBean) {
                        super.onNext(data)
                        if (!TextUtils.isEmpty(data.user_money)) {
                            infoAdapter?.update(data.user_money)
                        }
                        // The amount is set before watchVideoFinish, so the view has the new value
                        // when it ends the video flow.
                        mView.setMoney(data.money)
                        mView.watchVideoFinish()
                    }
                })
    }

    fun setData(data: PiggyBankBean) {
        mView.loadFinishData(true)
        mView.setActive(data.active)
        mView.setState(data.money,data.new)
        mView.setMoneyState(data.take_active, data.take_time)
        if(!TextUtils.isEmpty(data.go_list))
            seeAllLook = data.go_list
        // Reset before counting so repeated loads do not add up.
        activeNumber = 0
        friendList.clear()
        val list = data.list
        if (list.size > 0) {
            for (x in list.indices) {
                if (list[x].active == 1) {
                    activeNumber++
                }
            }
            mView.setActivityNum(activeNumber)

            // Normalizes the friend grid to ten entries: shorter lists are padded with
            // placeholders whose active is 5, and longer lists keep only their first ten.
            if (list.size < 10) {
                friendList.addAll(list)
                // pad with placeholder entries up to allCount
                if (1 <= allCount - friendList.size)
                    // Example: 7 entries give 1 until 4, which adds 3 placeholders and makes 10.
                    for (x in 1 until allCount - friendList.size + 1) {
                        val bean = PiggyBankInfoBean()
                        bean.active = 5
                        friendList.add(bean)
                    }
            }else if (list.size == 10) {
                friendList.addAll(list)
            } else {
                for (i in (0..9)) {
                    friendList.add(list[i])
                }
            }
            // Only reached for a non-empty list; an empty list is passed on unchanged.
            data.list = friendList
        }
        // The presenter keeps the normalized bean, and the friend adapter is updated with that
        // same object.
        bean = data
        infoAdapter?.update(data.user_money)
        friendAdapter?.update(bean)
    }

    override fun withdrawMoney(amount: String) {
        AppRoute.jumpToMineExtend("balance")
    }

    override fun getInvite(pos: Int) {
        // The dialog is shown and dismissed only while isRun holds. A non-empty image string opens
        // the invite dialog; an empty one shows an error.
        var dialog= LoadingDialog(context)
        if(isRun)
        dialog.show()
        model.invitepic()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<String>(this, compositeDisposable) {
                override fun onNext(data: String) {
                    super.onNext(data)
                    if(isRun)
                    dialog.dismiss()
                    if (!TextUtils.isEmpty(data))
                        showInviteDialog(data)
                    else
                        mView.showError("获取图片失败")
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if(isRun)
                    dialog.dismiss()
                }
            })
    }

    override fun ruleDetail() {
        AppRoute.jumpToUrl("http://web.example/article/detail?aid=144","邀请规则")
    }

    override fun lookAll() {
        // Does nothing until some response has supplied go_list.
        if (!TextUtils.isEmpty(seeAllLook))
            AppRoute.jumpToUrl(seeAllLook, "查看全部")
    }

    /**
     * Shows a success message and reloads so the activation state refreshes.
     */
    fun setActiveData(){
        mView.showError("激活成功")
        getPiggyBankData()
    }

    override fun showAnimation(llAdd: LinearLayout, tvAdd: TextView, roundProgressBar: SimpleRoundProgress) {
        // Loops progress from 0 to 100 every 1000 ms.
        circleProgressAnimation(llAdd,roundProgressBar,0,100,1000)
    }

    fun circleProgressAnimation(llAdd: LinearLayout,view: SimpleRoundProgress,cureentProgress:Int,totalprogress:Int, speed:Long):ValueAnimator{
        // The layout's tag holds its running animator, so calling this again cancels the earlier
        // loop before starting a new one.
        val old =llAdd.getTag()
        if(old!=null&&old is ValueAnimator)
            old.cancel()
        val valueAnimator = ValueAnimator.ofInt( cureentProgress,totalprogress).setDuration(speed)
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.repeatMode = ValueAnimator.RESTART
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator : ValueAnimator){
                view.progress = valueAnimator.animatedValue as Int
                // With a linear 0–100 run over one second, progress stays at 98 or above for only
                // the last few frames of each cycle. Every such frame shows llAdd and restarts the
                // rise animation.
                if(view.progress>=98) {
                    if(isFirst) {
                        isFirst = false
                        mView.addMoney()
                        hander.sendEmptyMessageDelayed(1,1000)
                    }
                    if(llAdd!=null)
                        llAdd.visibility=View.VISIBLE
                    startAddAniamtion(llAdd)
                }
            }
        })
        valueAnimator.start()
        llAdd.setTag(valueAnimator)
        // A fixed key is used, so a newer animator replaces the stored entry; cancelAnimation
        // cancels whatever is stored.
        valueAnimatorMap.put(R.id.tvAdd.hashCode(),valueAnimator)
        return valueAnimator
    }

    fun startAddAniamtion(llAdd: LinearLayout){
        val fromX = llAdd.left.toFloat()
        val fromY = llAdd.top.toFloat()
        val toY = -50f
        // Moves llAdd 50px upward from its top offset over one second.
        val translateAnimation = TranslateAnimation(0f,0f,fromY,fromY+toY)
        translateAnimation.duration = 1000
        translateAnimation.interpolator = LinearInterpolator()
        set = AnimationSet(false)
        set.addAnimation(translateAnimation)
        llAdd.startAnimation(set)
        llAdd.visibility=View.INVISIBLE
    }

    /**
     * Stops the tick and every stored animator. Both loop indefinitely otherwise, so this is
     * needed before the screen goes away.
     */
    fun cancelAnimation() {
        hander.removeCallbacksAndMessages(null)
        if (valueAnimatorMap.size() >= 1) {
            for (i in 0 until valueAnimatorMap.size()) {
                val valueAnimator = valueAnimatorMap.get(valueAnimatorMap.keyAt(i))
                valueAnimator?.cancel()
            }
        }
    }

    internal fun showInviteDialog(data: String) {
        // Without an activity no dialog is shown; this presenter is passed as the share listener.
        if(activity!=null) {
            var shareData = ShareBean()
            shareData.pic = data
            InviteShareDialog(
                context,
                shareData,
                activity!!,
                this
            ).show()
        }
    }

    fun unreceivedBrocast(){
        // Counterpart to the registration made in init.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(received)
    }
    override fun onStart(p0: SHARE_MEDIA?) {}

    override fun onResult(p0: SHARE_MEDIA?) {  }

    override fun onCancel(p0: SHARE_MEDIA?) {}

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {}
}
