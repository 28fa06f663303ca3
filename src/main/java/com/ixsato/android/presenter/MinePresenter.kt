/*
 * Drives the "mine" page. Construction starts a notice request, registers two local broadcast
 * receivers, and builds the layout manager and `DelegateAdapter` that the view uses. Later calls
 * fetch earnings and write them into `CommonDataManager`. Other calls build the menu by turning
 * each `MineMenuBean` into one of three adapters, and show an add-friend QR dialog. The QR data
 * and the dialog are cached until a login-status broadcast clears them. Both receivers stay
 * registered until `unreceivedBrocast` is called.
 */
package com.ixsato.android.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.adapter.MineMenuFourAdapter
import com.ixsato.android.adapter.MineMenuThreeAdapter
import com.ixsato.android.adapter.MineMenuTwoAdapter
import com.ixsato.android.bean.EarningsBean
import com.ixsato.android.bean.MineMenuBean
import com.ixsato.android.bean.NoticeBean
import com.ixsato.android.bean.TutorCodeBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.MineContract
import com.ixsato.android.dialog.MineAddFriendDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MinePresenter(
    private var mView: MineContract.MineViewI,
    private var context: Context
) : BasePresenter<MineContract.MineViewI>(), MineContract.MinePresenterI {
    private var model: MineModel = MineModel()
    /**
     * The dialog is built once and reused. It is reset to null by the login-status receiver.
     */
    private var addFriendDialog: MineAddFriendDialog? = null
    /**
     * Cached QR data. While non-null, `showAddFriendDialog` skips the network request.
     */
    private var tutorCodeBean: TutorCodeBean? = null
    /**
     * Handles "com.ixsato.android.pullReceive". It acts only when the "flag" extra equals "1". A
     * missing "showMsgStatus" extra counts as true, so the dot is shown. The count passed is
     * always 0.
     */
    private val received = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (intent.getStringExtra("flag") == "1") {
                    if (intent.getBooleanExtra("showMsgStatus", true)) {
                        mView?.pushMsg(true, 0)
                    } else {
                        mView?.pushMsg(false, 0)
                    }
                }
            }
        }
    }

    //登录注销广播
    private val loginStatusReceived = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            //清空弹框
            addFriendDialog = null
            tutorCodeBean = null
        }
    }

    /**
     * Declared without an initializer, so it must be assigned in `init` before any method uses it.
     */
    private var delegateAdapter: DelegateAdapter

    init {
        // The notice request is fired from the constructor, before the receivers are registered.
        // It is not tied to any later call.
        getNoticeData()
        var filter = IntentFilter("com.ixsato.android.pullReceive")
        // Registered with the constructor's context. The same context is used in
        // `unreceivedBrocast` to unregister, which the owner must call to stop receiving.
        LocalBroadcastManager.getInstance(context).registerReceiver(received, filter)

        //登录注销
        LocalBroadcastManager.getInstance(context).registerReceiver(
            loginStatusReceived,
            IntentFilter("com.ixsato.android.LOGIN_RESULT")
        )

        val manager = VirtualLayoutManager(context)
        delegateAdapter = DelegateAdapter(manager, false)
        mView?.initManager(manager)
    }

    private fun getNoticeData() {
        model.getNotice()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<NoticeBean>(this@MinePresenter, compositeDisposable) {
                override fun onNext(data: NoticeBean) {
                    super.onNext(data)
                    // The notice is shown only when its title is non-empty. Otherwise the view is
                    // not told about it.
                    if (data.title.isNotEmpty()) {
                        mView?.showNotice(data)
                    }
                }
            })
    }

    /**
     * 获取用户资产数据
     */
    fun requestEarningsData() {
        model.getUserEarnings()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<EarningsBean>(this@MinePresenter, compositeDisposable) {
                override fun onNext(data: EarningsBean) {
                    super.onNext(data)
                    // If a user is cached, its money is updated and written back. If no user is
                    // cached, only `earningsBean` is stored. In both cases the view receives the
                    // new data.
                    CommonDataManager.getUserInfo()?.apply {
                        money = data.money
                        CommonDataManager.setUserInfo(this)
                    }
                    CommonDataManager.earningsBean = data
                    mView.bindEarnings(data)
                }
            })
    }


    /**
     * 当有消息的时候给当前fragment打一个点
     */
    fun initHaveMsg() {
        if (CommonDataManager.getUserInfo() != null) {
            // When logged in, the unread count comes from the cached user's `read_num`. When
            // logged out, the count passed is 0.
            mView.pushMsg(CommonDataManager.getHaveNew(), CommonDataManager.getUserInfo()!!.read_num)
        } else {
            mView.pushMsg(CommonDataManager.getHaveNew(), 0)
        }
    }


    fun unreceivedBrocast() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(received)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loginStatusReceived)
    }


    fun getMineMenu() {
        model.getMineMenu()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<ArrayList<MineMenuBean>>(this@MinePresenter, compositeDisposable) {
                override fun onNext(data: ArrayList<MineMenuBean>) {
                    super.onNext(data)
                    setData(data)
                }
            })
    }

    fun setData(data: ArrayList<MineMenuBean>) {
        // Clearing first means each call rebuilds the menu from scratch, so a repeated
        // `getMineMenu` does not stack duplicate sections.
        delegateAdapter.clear()
        // One adapter per item, in list order. For `list_type` values [1,3,5,2] the result is
        // Four, Three, Two, and the item with type 5 gets no adapter.
        for (i in 0 until data.size) {
            if (data[i].list_type == 1) {
                var adapter =  MineMenuFourAdapter(context,data[i])
                delegateAdapter.addAdapter(adapter)

            } else if (data[i].list_type == 2) {
                var adapter = MineMenuTwoAdapter(context, data[i])
                delegateAdapter.addAdapter(adapter)

            } else if (data[i].list_type == 3) {

                var adapter = MineMenuThreeAdapter(context, data[i])
                delegateAdapter.addAdapter(adapter)

            }
        }

        mView.setAdapter(delegateAdapter)

    }

    /**
     * 获取二维码弹框二维码信息
     */
    fun showAddFriendDialog() {
        // Only the first call, or the first after a login-status broadcast, hits the network.
        // Later calls reuse the cached bean.
        if (tutorCodeBean == null) {
            model.getTutorqrcode()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<TutorCodeBean>(this@MinePresenter) {
                    override fun onNext(data: TutorCodeBean) {
                        super.onNext(data)
                        tutorCodeBean = data
                        showDialog(data)
                    }
                })
        } else {
            showDialog(tutorCodeBean!!)
        }
    }

    /**
     * 弹框
     */
    private fun showDialog(data: TutorCodeBean) {

        // Nothing is shown when `addTutor` is already true or when `showAddTutorDialog` is false,
        // even if data was fetched.
        if (CommonDataManager.addTutor || !CommonDataManager.showAddTutorDialog) return

        // The dialog keeps the data it was first built with. A later `showDialog` call with
        // different data reuses the existing instance.
        if (addFriendDialog == null) {
            addFriendDialog = MineAddFriendDialog(context, data)
        }

        // `show()` is skipped while the dialog is already on screen, so repeated taps do not show
        // it twice.
        if (addFriendDialog != null && !addFriendDialog!!.isShowing)
            addFriendDialog?.show()
    }
}
