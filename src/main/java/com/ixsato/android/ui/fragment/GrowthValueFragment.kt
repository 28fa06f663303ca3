/*
 * Shows the user's growth value, with a loading animation until the data arrives. initialize
 * starts the animation and creates the presenter, and each onResume asks the presenter for fresh
 * data. The presenter answers through getGrowValue, which hides the loader, fills the progress bar
 * and labels, and sets the upgrade button's state. Taps on the upgrade button can start a team
 * check, and the presenter's answer comes back through ppteam. Grid item taps go to the presenter
 * by position.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.AdapterView

import com.ixsato.android.R
import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.GrowthValueContract
import com.ixsato.android.presenter.GrowthValuePresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.AnimationUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_growth_value.*

/**
 * 成长值
 */
class GrowthValueFragment : BaseTitleBarFragment(), GrowthValueContract.GrowthValueViewI, AdapterView.OnItemClickListener, RxView.Action1 {
    // Set in initialize. createPresenter dereferences it with !!, so it throws if the framework
    // calls createPresenter before initialize.
    private var mPresent: GrowthValuePresenter? = null

    /**
     * 当前成长值
     */
    private var currentGrow: Int = 0
    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        // The view is inflated with no parent, which the lint suppression covers, so the root's
        // layout params are not resolved against a container.
        return layoutInflater.inflate(R.layout.fragment_growth_value, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent!!)
    }

    override fun initialize() {
        setTitle("成长值")
        //开始执行动画
        val play = loadImage.drawable as AnimationDrawable
        // The cast throws unless loadImage holds an AnimationDrawable. The animation runs until
        // loadAnimation stops it on the first data callback.
        play.start()
        mPresent = GrowthValuePresenter(context!!, this)
        //初始化title
        titleHeaderBar.rightTextView.run {
            visibility = View.VISIBLE
            text = "记录"
        }
    }

    override fun onResume() {
        super.onResume()
        // The values reload on every resume, so coming back from the record page shows current
        // figures.
        mPresent?.growValue()
    }

    override fun setEvent() {
        super.setEvent()
        myGridView?.onItemClickListener = this
        // One Action1 listener serves all three views, and onClick tells them apart by identity.
        RxView.setOnClickListeners(this, titleHeaderBar.rightLinear, tvUpdateContent, llGrowth)
    }

    override fun onClick(view: View) {
        when (view) {
            titleHeaderBar.rightLinear -> {
                //记录
                val activity = activity
                // The record page only opens when the host is MineExtendActivity. Under any other
                // host the tap does nothing.
                if (activity is MineExtendActivity) {
                    activity.pushFragmentToBackStack(GrowthRecordFragment::class.java, null)
                }
            }

            tvUpdateContent -> {
                //如果当前用户没有加入任何战队,并且当前成长值=6000,那么需要判断用户是否已经升级为超级会员，如没有则去提示并去升级
                val userInfo = CommonDataManager.getUserInfo()
                // The check needs exactly 6000 and no team. For example, 5999 or is_team == 1 does
                // nothing.
                if (userInfo != null && currentGrow == 6000 && userInfo.is_team == 0) {
                    mPresent?.ppteam()
                }
            }

            llGrowth -> {
                //说明
                AppRoute.jumpToUrl("https://app.growth-help.example/user/problemDetail?id=130", "成长值")
            }

        }
    }

    override fun addAdapter(adapter: DrawableTopAdapter) {
        myGridView?.adapter = adapter
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
        mPresent?.onItemClick(position)
    }

    override fun getGrowValue(currentProgress: Int, totalProgress: Int, imgUrl: String) {
        //关闭加载动画
        loadAnimation()
        /*进度条最大值*/
        pbProgress?.max = totalProgress
        /*当前成长值*/
        tvGrowValue?.text = "$currentProgress"
        /*到达总进度可以赚得*/
        tvYb?.text = "${totalProgress / 2}"
        /*总成长值*/
        tvTotal?.text = "$totalProgress"
        // Kept for the 6000 comparison in onClick.
        this.currentGrow = currentProgress
        /*如果当前成长值等于总成长值说明真的已经完成所有的任务了,那么就需要去判断用户是否已经升级为超级会员，如没有则去提示并去升级*/
        if (currentGrow == totalProgress) {
            val userInfo = CommonDataManager.getUserInfo()
            // With no cached user info, the button keeps the text and background from the layout.
            if (userInfo != null)
                if (userInfo.is_team == 0) {
                    tvUpdateContent?.text = context?.getString(R.string.updateSuperVip)
                    tvUpdateContent?.background = Util.getResDrawable(context, R.drawable.bg_gradient_them)
                } else {
                    tvUpdateContent?.text = context?.getString(R.string.superVip)
                    tvUpdateContent?.setBackgroundColor(Util.getResColor(context, R.color.green_62d669))
                }
        }
        //成长值各版本图
        ImageViewBind.setImage(context, ivImg, imgUrl, null, "fitCenter")
        //执行进度条动画
        val horAnimation = AnimationUtils()
        // Runs after max is set, so the bar animates against totalProgress.
        horAnimation.horAnimation(pbProgress, currentProgress, totalProgress)
    }

    override fun ppteam(userInfoBean: UserInfoBean) {
        // Only a team member (is_team == 1) changes the button. Any other value leaves it as
        // getGrowValue set it.
        if (userInfoBean.is_team == 1) {
            tvUpdateContent?.text = context?.getString(R.string.superVip)
            tvUpdateContent?.setBackgroundColor(Util.getResColor(context, R.color.green_62d669))
        }
    }

    /**
     * 隐藏加载视图并停止加载动画
     */
    private fun loadAnimation() {
        // After the first call the view is GONE, so later refreshes skip this block and never stop
        // the animation a second time.
        if (loadView != null && loadView.visibility == View.VISIBLE) {
            loadView.visibility = View.GONE
            val play = loadImage.drawable as AnimationDrawable
            play.stop()
        }
    }

}
