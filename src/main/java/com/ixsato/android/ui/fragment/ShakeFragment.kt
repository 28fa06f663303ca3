/*
 * Runs a shake-for-red-packet screen: a Lottie animation on the animationRest view is switched
 * between a sleeping, an idle and a shaking animation, depending on the user's energy and whether
 * a shake may start. The presenter supplies the list adapter and data and calls back through the
 * ShakeViewI methods to update energy, show the big red packet or scroll the list. A shake
 * disables clicks on the animation and asks the presenter for shake data. A delayed Handler
 * message then restores the idle state, re-enables clicks and asks the presenter to show the red
 * packet. A frame-animation loading image runs from initialize until loadFinishData hides it.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.bean.RedPacketBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.ShakeContract
import com.ixsato.android.presenter.ShakePresenter
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment

class ShakeFragment :BaseBarFragment() ,ShakeContract.ShakeViewI, RxView.Action1 {

    /**
     * Assigned in initialize; createPresenter dereferences it with !!, so initialize must run
     * before createPresenter.
     */
    private var mPresenter: ShakePresenter? = null
    /**
     * Gates startGetRedPacketShowAnimation so only one shake starts until setCanShake is called;
     * it is also cleared when energy drops below 20.
     */
    private var canShake = true
    /**
     * Animation state passed to changeShakeState: 0 is sleeping, 1 is idle, 2 is shaking for a red
     * packet.
     */
    private var state = 1

    /**
     * Receives the message that changeShakeState posts in state 2 and ends the shake: idle
     * animation, clicks back on, then the presenter shows the red packet.
     */
    private val hander: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            state = 1
            changeShakeState(state)
            setPigClickable(true)
            mPresenter?.showRedPacket()
        }
    }
    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.them_3b, false)
        return LayoutInflater.from(context).inflate(R.layout.fragment_shake, null)
    }

    /**
     * Binds the presenter first, then gives the list its layout manager and the adapter returned
     * by init, before initData loads the data into it.
     */
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply { this?.layoutManager = LinearLayoutManager(this@ShakeFragment.context) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply { this?.adapter=mPresenter?.init() }
        mPresenter?.initData()
    }

    /**
     * Starts the loading frame animation, which finishAnimation stops once data has loaded.
     */
    override fun initialize() {
        mPresenter = ShakePresenter(this@ShakeFragment, this@ShakeFragment.context, this@ShakeFragment.activity!!)
        (requireView().findViewById<ImageView>(R.id.loadImage)?.drawable as AnimationDrawable).start()
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(
                this,
                requireView().findViewById(R.id.ivBack),
                requireView().findViewById(R.id.tvRules),
                requireView().findViewById(R.id.animationRest)
        )

        // canScrollVertically(-1) is true while the list can still move up, so the presenter's
        // flag is true only when the list rests at its top.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            this?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 告诉presenter列表是否已滚动到顶部
                    val isNotCanScroll = recyclerView.canScrollVertically(-1)
                    mPresenter?.canScrolll = !isNotCanScroll
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(view: View) {
        if (view == null) return
        if (view == requireView().findViewById<ImageView>(R.id.ivBack)) {
            activity?.finish()
        } else if (view == requireView().findViewById<LottieAnimationView>(R.id.animationRest)) {
            // Without cached user info the click is ignored.
            val userbean = CommonDataManager.getUserInfo() ?: return
            // Energy of 20 or more starts a shake (subject to canShake); 19 or less shows the
            // sleeping animation and a toast instead.
            if (userbean.energy >= 20) {
                startGetRedPacketShowAnimation()
            } else {
                state = 0
                changeShakeState(state)
                toast("我累了，让我休息一下吧！主人")
            }
        } else if (view == requireView().findViewById<TextView>(R.id.tvRules)) {
            // Opens the rules page through an ARouter route, passing the url, the title and
            // isAppUrl false as extras.
            ARouter.getInstance().build("/youxuanvip/webActivity")
                    .withString("url", "https://app.example/Shake/rule")
                    .withString("title", "摇红包")
                    .withBoolean("isAppUrl", false)
                    .navigation()
        }
    }

    override fun setPigClickable(clickable: Boolean) {
        requireView().findViewById<LottieAnimationView>(R.id.animationRest)?.isClickable = clickable
    }

    /**
     * Makes the big red packet panel visible if hidden and fills it with the sender's
     * round-cropped avatar, nickname, distance and title.
     */
    override fun bigRedPacketShowStart(redPacketBean: RedPacketBean) {
        if (requireView().findViewById<LinearLayout>(R.id.llBigRedPacketLayout).visibility == View.GONE) {
            requireView().findViewById<LinearLayout>(R.id.llBigRedPacketLayout).visibility = View.VISIBLE
        }
        ImageViewBind.setImage(context!!, requireView().findViewById(R.id.ivHeader), redPacketBean.headimgurl, null, "circleCrop")
        requireView().findViewById<TextView>(R.id.tvNickName).apply { this?.text = redPacketBean.nickname }
        requireView().findViewById<TextView>(R.id.tvDistance)?.text = redPacketBean.distance
        requireView().findViewById<TextView>(R.id.tvContent)?.text = redPacketBean.title

    }

    override fun setCanShake() {
        canShake = true
    }

    override fun openRedPacket(code: String?, amount: Int) {
        mPresenter?.openRedPacket(code, amount)
    }

    /**
     * refreshProgress only controls whether the progress bar and number are redrawn; the animation
     * choice below runs either way.
     */
    @SuppressLint("SetTextI18n")
    override fun haveEnergy(refreshProgress: Boolean) {
        val userbean = CommonDataManager.getUserInfo() ?: return
        val energy = userbean.energy
        if (refreshProgress) {
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.progress = energy
            requireView().findViewById<TextView>(R.id.tvEnergy)?.text = energy.toString()
        }
        val animationRest = requireView().findViewById<LottieAnimationView>(R.id.animationRest)
        // While clicks are off (during the 2.5 s shake) the animation is left alone, so an energy
        // update cannot cut the shake short.
        if (animationRest?.isClickable == false) {
            return
        }
        // Below 20 energy the pig sleeps and canShake is cleared, so a later click cannot start a
        // shake until setCanShake runs.
        if (energy < 20) {
            state = 0
            changeShakeState(state)
            canShake = false
        } else {
            state = 1
            changeShakeState(state)
        }
    }

    /**
     * Clears canShake at once, so repeated clicks do not start a second shake or post a second
     * delayed message.
     */
    override fun startGetRedPacketShowAnimation() {
        if (canShake) {
            state = 2
            changeShakeState(state)
            canShake = false
        }
    }

    /**
     * Passes the big red packet view to the presenter, which runs its show animation.
     */
    override fun startBigRedPacketShowAnimation() {
        if (requireView().findViewById<LinearLayout>(R.id.llBigRedPacketShow) != null) {
            mPresenter?.startBigRedPacketShowAnimation(requireView().findViewById(R.id.llBigRedPacketShow))
        }
    }

    override fun scrollToPositon(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            this?.scrollToPosition(position)
        }
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        finishAnimation()
    }

    /**
     * Hides the loading view and stops its frame animation only the first time, while the view is
     * still visible.
     */
    private fun finishAnimation() {
        if (requireView().findViewById<LinearLayout>(R.id.loadView) != null) {
            if (requireView().findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
                (requireView().findViewById<ImageView>(R.id.loadImage)?.drawable as AnimationDrawable).stop()
            }
        }
    }

    /**
     * Any running animation is cleared before new assets are loaded, and the chosen animation is
     * played at the end for every state.
     */
    fun changeShakeState(state: Int) {
        if (requireView().findViewById<LottieAnimationView>(R.id.animationRest) == null) {
            return
        }
        if (requireView().findViewById<LottieAnimationView>(R.id.animationRest)?.isAnimating == true) {
            requireView().findViewById<LottieAnimationView>(R.id.animationRest)?.clearAnimation()
        }
        when (state) {
            0 -> {
                requireView().findViewById<LottieAnimationView>(R.id.animationRest)?.setImageAssetsFolder("shake/yaoyiyao_sleep")
                requireView().findViewById<LottieAnimationView>(R.id.animationRest)?.setAnimation("shake/yaoyiyao_sleep.json")
            }
            1 -> {
                requireView().findViewById<LottieAnimationView>(R.id.animationRest)?.setImageAssetsFolder("shake/yaoyiyao")
                requireView().findViewById<LottieAnimationView>(R.id.animationRest)?.setAnimation("shake/yaoyiyao.json")

            }
            // Shaking: clicks are blocked and shake data is requested before the red-shake
            // animation plays.
            2 -> {
                setPigClickable(false)
                mPresenter?.getShakeUserData()
                requireView().findViewById<LottieAnimationView>(R.id.animationRest)?.setImageAssetsFolder("shake/yaoyiyao")
                requireView().findViewById<LottieAnimationView>(R.id.animationRest)?.setAnimation("shake/yaoyiyaored.json")
                // After 2500 ms the Handler sets state 1 and shows the red packet; the message is
                // removed in onDestroy.
                hander.sendEmptyMessageDelayed(1, 2500)
            }
        }
        requireView().findViewById<LottieAnimationView>(R.id.animationRest)?.playAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending end-of-shake message so handleMessage does not run after the fragment
        // is gone.
        hander.removeCallbacksAndMessages(null)
        mPresenter?.onDestroy()
        view?.findViewById<LottieAnimationView>(R.id.animationRest)?.cancelAnimation()
    }
}
