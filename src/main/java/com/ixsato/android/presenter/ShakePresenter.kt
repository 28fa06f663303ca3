/*
 * Drives a shake-for-red-packets screen: accelerometer readings above a threshold start the view's
 * grab animation, and the rest of the class loads packet data from ShakeModel and feeds it back to
 * the view. After the first successful list load, three background threads post messages to a
 * main-thread Handler. Those messages scroll in small packets, flip in large ones and reload the
 * list every 30 seconds. init must run before any message arrives, because the Handler writes to
 * the lateinit adapter. The flag isRun, cleared in onDestroy, stops the threads, and the Handler
 * ignores any message that arrives after that. Energy from each server response is written back
 * into CommonDataManager's cached user info.
 */
package com.ixsato.android.presenter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Message
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.ixsato.android.adapter.RedPacketAdapter
import com.ixsato.android.bean.RedPacketBean
import com.ixsato.android.bean.ShakeBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.ShakeContract
import com.ixsato.android.dialog.RedPacketDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.ShakeModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import java.util.Random

class ShakePresenter : BasePresenter<ShakeContract.ShakeViewI>, ShakeContract.ShakePresenterI, SensorEventListener {
    private lateinit var mView: ShakeContract.ShakeViewI
    private var context: Context? = null
    private val activity: Activity
    private var model: ShakeModel = ShakeModel()
    private lateinit var adapter: RedPacketAdapter
    /**
     * Backing list shared with the adapter made in init; the Handler inserts new small packets at
     * index 0.
     */
    private var listData: ArrayList<RedPacketBean> = ArrayList()
    private var redPacketList: ArrayList<RedPacketBean> = ArrayList()
    private var bigRedPacketList: ArrayList<RedPacketBean> = ArrayList()
    private var bigRedPacketAnimator: ObjectAnimator? = null
    private var position: Int = 0
    /**
     * Index into redPacketList for the next small packet. It only grows, and use sites take it
     * modulo the list size. It is reset whenever the list reloads.
     */
    private var redpacketListPositon: Int = 0
    var canScrolll: Boolean = true
    private var redPacketBean: RedPacketBean = RedPacketBean()
    private var redPacketDialog: RedPacketDialog? = null
    /**
     * Gate that makes showRedPacket need two calls before a dialog appears; getShakeUserData
     * resets it to false.
     */
    private var canShowRedPacketDialog = false
    /**
     * Set once the threads start, so later list reloads do not start a second set.
     */
    private var hasThread = false


    private var handle: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (!isRun) return // a thread's last message after the page closed
            when (msg?.what) {
                1 -> {//小红包添加
                    if (canScrolll) {
                        if (redPacketList.size == 0) return
                        // Cycles through the small packets. With 3 packets and
                        // redpacketListPositon 4, index 4 % 3 = 1 is shown.
                        var bean: RedPacketBean = redPacketList[redpacketListPositon%redPacketList.size]
                        listData.add(0, bean)
                        // The bean is already in listData, so the adapter only needs to be told an
                        // item was added; scrolling to 0 brings the new top item into view.
                        adapter.addItem()
                        mView.scrollToPositon(0)
                        redpacketListPositon++
                    }
                }
                2 -> {//大红包展示
                    mView.startBigRedPacketShowAnimation()
                }
                3 -> {//数据刷新
                    getShakeList()
                }
            }
        }
    }

    constructor(mView: ShakeContract.ShakeViewI, context: Context?, activity: Activity) {
        this.mView = mView
        this.context = context
        this.activity = activity
    }

    fun initData() {
        getShakeList()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }
        val sensor = event.sensor
        val sensorType = sensor.type
        val values = event.values
        //有震动
        val x = values[0]
        val y = values[1]
        val z = values[2]
        if (Sensor.TYPE_ACCELEROMETER == sensorType) {
            // A shake counts when any single axis reaches ±19. For example, x = 20 qualifies even
            // if y and z are near 0.
            if (x >= 19 || x <= -19 || y >= 19 || y <= -19 || z >= 19 || z <= -19) {
                if (CommonDataManager.getUserInfo() == null) {
                    return
                }
                // A shake only starts the animation when the cached user has at least 20 energy;
                // with no cached user it is ignored.
                if (CommonDataManager.getUserInfo()!!.energy >= 20) {
                    mView.startGetRedPacketShowAnimation()
                }
            }
        }
    }

    fun init(): RedPacketAdapter {
        // Registers at game rate when the device has an accelerometer; without one, shakes are
        // never detected but the adapter is still built.
        val sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometerSensor =
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (accelerometerSensor != null) {
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME)
        }

        adapter = RedPacketAdapter(Glide.with(context!!), context, listData)
        return adapter
    }

    /**
     *大红包展示动画
     */
    fun startBigRedPacketShowAnimation(llBigRedPacketShow: LinearLayout) {
        // Flips the layout from -180° to 0° around the X axis, starting from a default duration
        // and no end action.
        bigRedPacketAnimator = ObjectAnimator.ofFloat(llBigRedPacketShow, "rotationX", -180f, 0f)
        bigRedPacketAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                if (bigRedPacketList.size == 0)
                    return
                // At animation start the view gets the next large packet, cycling with position
                // modulo the list size; with an empty list nothing is passed.
                mView.bigRedPacketShowStart(bigRedPacketList[position%bigRedPacketList.size])
                position++
            }
        })
        bigRedPacketAnimator?.start()
    }

    /**
     *弹出大红包弹窗
     */
    fun showRedPacket() {
        // The first call after getShakeUserData only arms the flag. The second call, from the
        // response or from elsewhere in either order, shows the dialog with the fetched
        // redPacketBean.
        if (!canShowRedPacketDialog) {
            canShowRedPacketDialog = true
            return
        }
        if (isRun) {
            redPacketDialog = RedPacketDialog(context, mView, redPacketBean, activity)
            redPacketDialog?.show()
            mView.haveEnergy()
        }

    }

    /**
     * On success the response is treated as the new energy count, cached, pushed to the view, and
     * the open dialog is told it succeeded. Any error tells the dialog it failed.
     */
    fun openRedPacket(id: String?, i: Int) {
        model.openShake((id+""), i)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<Any>(this, compositeDisposable) {
                override fun onNext(data: Any) {
                    val energy = (data as Number).toInt()
                    super.onNext(energy)
                    var userInfo = CommonDataManager.getUserInfo()
                    if (userInfo != null) {
                        userInfo.energy = energy
                    }
                    CommonDataManager.setUserInfo(userInfo)
                    mView.haveEnergy()
                    openRedpacket(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    openRedpacket(false)
                }
            })
    }

    /**
     *设置零钱弹框状态
     */
    fun openRedpacket(isSuccess: Boolean) {
        redPacketDialog?.openRedPack(isSuccess)
    }

    /**
     *开启各种线程
     */
    private fun startThread() {
        // Each thread sleeps, posts, then checks isRun, so it posts once more after the page
        // closes before it exits.
        hasThread = true
        object : Thread() {
            override fun run() {
                super.run()
                while (true) {
                    Thread.sleep((1000).toLong())
                    handle.sendEmptyMessage(1)
                    if (!isRun) {
                        break
                    }
                }
            }
        }.start()
        object : Thread() {
            override fun run() {
                super.run()
                while (true) {
                    // Large packets flip in every 3000 to 7999 ms, as nextInt(5000) yields 0 to
                    // 4999.
                    Thread.sleep((3000 + Random().nextInt(5000)).toLong())
                    handle.sendEmptyMessage(2)
                    if (!isRun) {
                        break
                    }
                }
            }
        }.start()
        object : Thread() {
            override fun run() {
                super.run()
                while (true) {
                    Thread.sleep((30000).toLong())
                    handle.sendEmptyMessage(3)
                    if (!isRun) {
                        break
                    }
                }
            }
        }.start()
    }

    /**
     * Clearing isRun ends the three threads at their next post and makes the Handler drop
     * messages. The animator is stopped and the sensor listener removed.
     */
    fun onDestroy() {
        isRun = false
        bigRedPacketAnimator?.cancel()
        (context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.unregisterListener(this)

    }

    /**
     *获取摇一摇接口
     */
    fun getShakeList() {
        // Both outcomes call loadFinishData(true); only success refreshes cached energy and
        // replaces the packet lists.
        model.getShakeList()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<ShakeBean>(this, compositeDisposable) {
                override fun onNext(data: ShakeBean) {
                    super.onNext(data)
                    var userInfo = CommonDataManager.getUserInfo()
                    if (userInfo != null) {
                        userInfo.energy = data.energy
                    }
                    CommonDataManager.setUserInfo(userInfo)
                    getShakeListSuccess(data)
                    mView.loadFinishData(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.loadFinishData(true)
                }
            })
    }

    /**
     *摇一摇接口请求成功
     */
    fun getShakeListSuccess(data: ShakeBean) {
        // Replacing the lists and resetting both indices makes each 30-second reload start from
        // the first small and large packet again.
        redPacketList = data.small

        bigRedPacketList = data.large
        mView.haveEnergy()
        position = 0
        redpacketListPositon = 0
        // The first successful load flips in a large packet at once, then starts the timed
        // threads.
        if (!hasThread) {
            mView.startBigRedPacketShowAnimation()
            startThread()
        }
    }

    /**
     *获取显示红包底板信息
     */
    fun getShakeUserData() {
        canShowRedPacketDialog = false
        // Success caches the new energy and feeds the packet into the two-call dialog gate;
        // failure lets the view accept shakes again.
        model.userShake()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<RedPacketBean>(this, compositeDisposable) {
                override fun onNext(data: RedPacketBean) {
                    super.onNext(data)
                    var userInfo = CommonDataManager.getUserInfo()
                    if (userInfo != null) {
                        userInfo.energy = data.energy
                    }
                    CommonDataManager.setUserInfo(userInfo)
                    getUserShakeDataSuccess(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.setCanShake()
                }
            })
    }

    /**
     *显示红包底板信息请求成功
     */
    fun getUserShakeDataSuccess(data: RedPacketBean) {
        redPacketBean = data
        showRedPacket()
    }
}
