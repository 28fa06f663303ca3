/*
 * Runs a shake-for-red-packet screen that loads small and large packet lists and the user's energy
 * from ServerApi. It then starts three background threads that post messages to a main-thread
 * Handler: one adds a small packet to the feed every second, one flips in a large packet every
 * three to eight seconds, and one reloads the data every thirty seconds. Shaking the device hard
 * or tapping the pig, when energy is at least 20, plays a shake animation and requests a packet at
 * the same time. The dialog opens only after both the animation has ended and the response has
 * arrived, which canShowRedPacketDialog tracks. The shared isRun flag stops the loops and guards
 * the UI callbacks after onDestroy.
 */
package com.ixsato.android.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.adapter.RedPacketAdapter
import com.ixsato.android.dialog.RedPacketDialog
import com.ixsato.android.face.RedPacketFace
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.bean.RedPacketBean as RedPacketModel
import com.ixsato.android.bean.ShakeBean as ShakeModel
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView
import com.ixsato.android.views.SwingAnimation
import kotlinx.android.synthetic.main.activity_ad.*

import java.util.Random

@Route(path = "/meiquan/AdActivity", extras = 1)
class AdActivity : BaseActivity(), RxView.Action1, SensorEventListener, RedPacketFace {
    private var bigRedPacketAnimator: ObjectAnimator? = null// 动画
    /**
     * Whichever of the animation end or the userShake response comes first sets this to true, and
     * the second one to run sees true and opens the dialog; for example, a response at 300 ms sets
     * it, and the animation ending near 3 s shows the dialog.
     */
    private var canShowRedPacketDialog: Boolean = false
    private var pigDefaultAnimation: SwingAnimation? = null
    private var pigShakeAnimation: SwingAnimation? = null
    /**
     * Gates only the accelerometer path; it is cleared when a shake starts or energy drops below
     * 20, and restored by setCanShake or by a failed shake request.
     */
    private var canShake: Boolean = false

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    private var listData = ArrayList<RedPacketModel>()
    lateinit private var adapter: RedPacketAdapter
    /**
     * Cleared in onDestroy; the worker loops test it after each post, and the animation callbacks
     * test it before touching views.
     */
    private var isRun = true
    /**
     * True only while the list sits at its top, so new small packets are inserted only when the
     * user can see them arrive.
     */
    private var canScrolll = true
    /**
     * Keeps startThread to a single run, because initData is called again on every 30-second
     * reload.
     */
    private var hasThread = false
    /**
     * Cursor into redPacketList, taken modulo its size; initData resets it to 0 on each reload.
     */
    private var redpacketListPositon: Int = 0
    private var redPacketList: ArrayList<RedPacketModel> = ArrayList()// 小红包列表
    private var bigRedPacketList: ArrayList<RedPacketModel> = ArrayList()// 大红包列表
    /**
     * Same kind of wrapping cursor, used for bigRedPacketList.
     */
    private var position: Int = 0
    private var redPacketModel = RedPacketModel()
    private var redPacketDialog: RedPacketDialog? = null
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * worker threads' messages run their view work on that thread.
     */
    private var handle: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null) {
                when (msg.what) {
                    1 -> if (canScrolll && redPacketList.isNotEmpty()) {
                        // With 3 small packets and a cursor of 4, index 1 is inserted at the top,
                        // and the list scrolls to 0 so the newest item shows.
                        listData.add(0, redPacketList[redpacketListPositon % redPacketList.size])
                        adapter!!.addItem()
                        recyclerView.scrollToPosition(0)
                        redpacketListPositon++
                    }
                    2 -> { // 显示大红包
                        startBigRedPacketShowAnimation()
                    }
                    3 -> initData()
                }
            }
        }
    }

    override fun setContentView() {
        // The loading image plays its frame animation until initData hides loadView on the first
        // response.
        setContentView(R.layout.activity_ad)
        var imageLoad = findViewById<ImageView>(R.id.loadImage)
        var anim = imageLoad.drawable as AnimationDrawable
        anim.start()
    }

    /**
     * Stops the loops through isRun, detaches the sensor listener and cancels all three animations
     * so no callbacks fire on a finished screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        isRun = false
        sensorManager?.unregisterListener(this)
        if (bigRedPacketAnimator != null) {
            bigRedPacketAnimator!!.cancel()
        }
        if (pigDefaultAnimation != null) {
            pigDefaultAnimation!!.cancel()
        }
        if (pigShakeAnimation != null) {
            pigShakeAnimation!!.cancel()
        }
    }


    override fun initView() {
        canShake = true
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Without an accelerometer no listener is registered, and only tapping the pig starts a
        // shake.
        if (sensor != null) {
            sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = RedPacketAdapter(Glide.with(this), this, listData)
        recyclerView.adapter = adapter
    }

    @SuppressLint("SetTextI18n")
    private fun haveEnergy(isProgress: Boolean = true) {
        val userInfo = ServerApi.userInfo ?: return
        val value = userInfo.energy
        if (isProgress) {
            progressBar.progress = value
            tvEnergy?.text = value.toString() + "/" + 100
        }

        if (value < 20) {
            ivPig.setImageResource(R.mipmap.pig2)
            canShake = false
        } else {
            ivPig.setImageResource(R.mipmap.pig1)
            startPigAnimation()
        }
    }


    /**
     * 开始小猪 默认动画
     */
    private fun startPigAnimation() {
        pigDefaultAnimation = SwingAnimation(2f, -5f, 5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f)
        pigDefaultAnimation?.setDuration(3000)
        // CycleInterpolator yields sin(2π·0.1·t), so each 3 s run covers a tenth of a sine cycle.
        pigDefaultAnimation?.setInterpolator(CycleInterpolator(0.1f))
        pigDefaultAnimation?.setRepeatCount(Animation.INFINITE)
        ivPig.startAnimation(pigDefaultAnimation)
    }

    /***
     * 开始大红包显示动画
     */
    private fun startBigRedPacketShowAnimation() {
        // Rotating rotationX from -180 to 0 flips the card into view over the ObjectAnimator
        // default duration of 300 ms.
        bigRedPacketAnimator = ObjectAnimator.ofFloat(llBigRedPacketShow, "rotationX", -180f, 0f)
        bigRedPacketAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // The card content is swapped when the flip starts; the empty check keeps the
                // modulo from dividing by zero.
                if (bigRedPacketList.size != 0 && isRun) {
                    // 显示大红包
                    val model = bigRedPacketList[position % bigRedPacketList.size]
                    ImageViewBindings.setImage(ivHeader, model.headimgurl, null, ImageViewBindings.CIRCLE_CROP)
                    tvNickName?.text = model.nickname
                    tvDistance?.text = model.distance
                    tvContent?.text = model.title
                    position += 1
                }
            }

            override fun onAnimationEnd(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        bigRedPacketAnimator?.start()
    }

    /***
     * 摇晃红包的动画
     */
    @SuppressLint("SetTextI18n")
    private fun startGetRedPacketShowAnimation() {
        // Cleared first so accelerometer events during the animation cannot start another shake
        // and request.
        canShake = false
        pigShakeAnimation = SwingAnimation(0f, -12f, 12f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f)
        pigShakeAnimation?.setDuration(500)
        pigShakeAnimation?.setInterpolator(CycleInterpolator(0.1f))
        // A repeat count of 5 means 6 plays of 500 ms, about 3 s of shaking.
        pigShakeAnimation?.setRepeatCount(5)
        ivPig.startAnimation(pigShakeAnimation)
        pigShakeAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // 一开始就使 canShowRedPacketDialog =false;
                // 小猪开始摇的时候对其进行控制
                canShowRedPacketDialog = false
                // Taps are blocked during the shake so a second request cannot start; the end
                // callback restores clicks.
                ivPig.isClickable = false
                // 获取数据
                getRedPacketData()
            }

            override fun onAnimationEnd(animation: Animation?) {
                ivPig.isClickable = true
                if (isRun) {
                    if (canShowRedPacketDialog) {
                        showRedPacket()
                    } else {
                        canShowRedPacketDialog = true
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
    }


    /**
     * Passes this activity as both the context and the RedPacketFace, then refreshes the bar with
     * the energy from the shake response.
     */
    private fun showRedPacket() {// 显示红包
        redPacketDialog = RedPacketDialog(this, this, redPacketModel)
        redPacketDialog?.show()
        haveEnergy()
    }

    /**
     * Stores the returned packet for the dialog and writes the new energy into the shared
     * userInfo. On error no dialog opens; shaking is re-enabled and the pig image is refreshed.
     */
    private fun getRedPacketData() {
        // 摇晃时调起接口
        ServerApi.get().userShake(object : CustomObserver<RedPacketModel>(this) {
            override fun onNext(result: RedPacketModel) {
                super.onNext(result)
                val userInfo = ServerApi.userInfo
                if (userInfo != null) {
                    userInfo.setEnergy(result.energy)
                }
                ServerApi.userInfo = userInfo
                redPacketModel = result
                if (canShowRedPacketDialog) {
                    if (isRun) {
                        showRedPacket()
                    }
                } else {
                    canShowRedPacketDialog = true
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                canShake = true
                haveEnergy()
            }
        })
    }

    /**
     * Replaces both lists and the energy, then resets both cursors so cycling starts again from
     * the first packet; the flip and the threads start only on the first response.
     */
    override fun initData() {

        ServerApi.get().getShakeList(object : CustomObserver<ShakeModel>(this) {
            override fun onNext(result: ShakeModel) {
                super.onNext(result)
                redPacketList = result.small
                bigRedPacketList = result.large
                val userInfo = ServerApi.userInfo
                if (userInfo != null) {
                    userInfo.energy = result.energy
                }
                ServerApi.userInfo = userInfo
                haveEnergy()
                // Checks that the loading view exists in the layout before reading it through the
                // synthetic property.
                if (findViewById<LinearLayout>(R.id.loadView) != null) {
                    if (loadView.visibility == View.VISIBLE) {
                        loadView.visibility = View.GONE
                    }
                }
                position = 0
                redpacketListPositon = 0
                if (!hasThread) {
                    startBigRedPacketShowAnimation()
                    startThread()
                }
            }
        })


    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, ivBack, ivPig, tvRules)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is false at the top, so canScrolll becomes true only
                // there.
                canScrolll = !(recyclerView?.canScrollVertically(-1) ?: false)
            }
        })

    }


    @SuppressLint("SetTextI18n")
    override fun onClick(view: View) {
        if (view == null) {
            return
        }
        if (view == ivBack) {
            finish()
        } else if (view == ivPig) {
            if (ServerApi.userInfo == null) {
                return
            }
            if (ServerApi.userInfo!!.energy >= 20) {
                startGetRedPacketShowAnimation()
            } else {
                val toast = Toast.makeText(this, "我累了，让我休息一下吧！主人", Toast.LENGTH_SHORT)
                toast.show()
            }
        } else if (view == tvRules) {
            ARouter.getInstance()
                    .build("/meiquan/urlView")
                    .withString("url", "https://app.vendor.example/Shake/rule")
                    .withString("title", "摇红包")
                    .withBoolean("isAppUrl", false)
                    .navigation()
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }
        val sensor = event.sensor
        val sensorType = sensor.type
        val values = event.values
        val x = values[0]
        val y = values[1]
        val z = values[2]
        if (Sensor.TYPE_ACCELEROMETER == sensorType) {
            // A reading of 19 m/s² or more on any axis, about twice gravity, counts as a shake; a
            // phone at rest reads about 9.8 on z and does not trigger.
            if (x >= 19 || x <= -19 || y >= 19 || y <= -19 || z >= 19 || z <= -19) {
                if (ServerApi.userInfo == null) {
                    return
                }
                if (ServerApi.userInfo!!.energy >= 20 && canShake) {
                    startGetRedPacketShowAnimation()
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }


    /**
     * Callback from RedPacketFace that re-enables sensor shaking.
     */
    override fun setCanShake() {
        canShake = true
    }

    /**
     * Each thread sleeps before posting, so the first small packet appears after 1 s. The
     * large-packet delay is nextInt(5000) + 3000, which gives 3000 to 7999 ms, and the reload runs
     * every 30000 ms.
     */
    private fun startThread() {
        hasThread = true
        object : Thread() {
            override fun run() {
                super.run()
                do {
                    // 小红包
                    sleep(1000)
                    handle.sendEmptyMessage(1)
                } while (isRun)
            }
        }.start()
        object : Thread() {
            override fun run() {
                super.run()
                do {
                    // 大红包
                    sleep((Random().nextInt(5000) + 3000).toLong())
                    handle.sendEmptyMessage(2)
                } while (isRun)
            }
        }.start()
        object : Thread() {
            override fun run() {
                super.run()
                do {
                    sleep(1000 * 30)// 30s 更新接口
                    handle.sendEmptyMessage(3)
                } while (isRun)
            }
        }.start()
    }
}
