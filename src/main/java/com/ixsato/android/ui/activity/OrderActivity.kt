/*
 * Hosts the order list screen: a pager of order pages with a tab indicator, a loading animation, a
 * first-visit guide dialog and a toggled category dialog. initialize builds the OrderPresenter,
 * and createPresenter later binds it and asks it to set up the views. The presenter then calls
 * back into this view to hand over the navigator and adapter, set the title and hint, and end the
 * loading animation. Pager scroll events are passed straight to the indicator so both stay in
 * step, and isShowTitle tracks whether the category dialog is open.
 */
package com.ixsato.android.ui.activity

import android.graphics.drawable.AnimationDrawable
import android.support.v4.view.ViewPager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.OrderPagerAdapter
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.OrderContract
import com.ixsato.android.dialog.GuideDialog
import com.ixsato.android.presenter.OrderPresenter
import com.ixsato.android.ui.activity.base.BaseBarActivity
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_order.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@Route(path = "/youxuanvip/order")
class OrderActivity : BaseBarActivity(),RxView.Action1,OrderContract.OrderViewI,
    ViewPager.OnPageChangeListener{
    private var mPresenter: OrderPresenter? = null
    private  var siteType =-1
    private var guideDialog: GuideDialog? = null
    /**
     * Turned off in onDestroy so the guide dialog is not shown once the screen is being torn down.
     */
    private var isRun = true
    /**
     * True when the category dialog is closed, so the next ivScreen tap opens it.
     */
    private var isShowTitle = true
    override fun createPresenter(presenter: MultiPresenter) {
        // Depends on initialize having set mPresenter first; if it is still null, the !! throws.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initialize() {
        (loadImage.drawable as AnimationDrawable).start()
        if (CommonDataManager.firstOpenOrder){
            showGuideDialog()
        }
        // The presenter gets the fragment manager and rlContent, so it can build the pages and
        // dialogs on its own.
        mPresenter = OrderPresenter(this,this,supportFragmentManager,rlContent)
    }

    override fun getLayoutId(): Int {
        // Sets the bar colour as a side effect before handing back the layout id.
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_order
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, back, llOrder, ivSearch, ivScreen)
        orderPager?.addOnPageChangeListener(this)
    }
    override fun onClick(view: View) {
        when (view) {
            back -> {
                finish()
            }
            llOrder -> {//全部类型
            }
            ivSearch -> {//搜索
                ARouter.getInstance().build("/youxuanvip/orderSearch").navigation()
            }
            ivScreen->{//分类

                // Each tap toggles the dialog: open, anchored to llTab, then closed on the next
                // tap.
                if (isShowTitle){
                    if (mPresenter != null) {
                        mPresenter?.showOrderTitleDialog(llTab)
                    }
                    isShowTitle = false
                }else{
                    mPresenter?.dissorderTitleDialog()
                    isShowTitle = true
                }

            }
        }
    }

    /**
     * 初始化指示器
     */
    override fun initPage(commonNavigator: CommonNavigator, adapter: OrderPagerAdapter) {
        orderBar?.setNavigator(commonNavigator)
        orderPager?.adapter = adapter
    }
    //缓存数量
    override fun limitSize(size:Int){
        // Sets how many pages on each side of the current one stay in memory.
        orderPager?.offscreenPageLimit = size
    }
    /**
     * 切换到对应的pager上
     */
    override fun  tableClick(pos:Int){
        // Passing false jumps straight to the page, with no smooth scroll.
        orderPager?.setCurrentItem(pos,false)
    }

    /**
     * 滚动监听
     */
    override fun onPageScrollStateChanged(state: Int) {
        orderBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int,positionOffset:Float,positionOffsetPixels:Int) {
        orderBar?.onPageScrolled(position,positionOffset,positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        orderBar?.onPageSelected(position)
    }

    /**
     * 设置标题
     */
    override fun setTitle(title: String) {
        tvTitle?.text = title
    }

    /**
     * 标题加载完成，结束加载动画
     */
    override fun topTitleFinish() {
        // Called once the presenter has loaded the title, which ends the loading state started in
        // initialize.
        loadAnimation()
    }
    /**
     * 结束加载动画
     */
    private fun loadAnimation(){
        if(loadView!=null){
            // Only acts while the view is visible, so later calls do nothing once it is gone.
            if (loadView.visibility == View.VISIBLE){
                (loadImage.drawable as AnimationDrawable).stop()
                loadView.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the category dialog so it does not outlive the activity.
        mPresenter?.dissorderTitleDialog()
        isRun = false
    }

    override fun setSiteType(siteType: Int) {
        this.siteType = siteType
    }

    override fun closeOrderTitleDialogState() {
        // Resets the toggle when the dialog closes without an ivScreen tap, so the next tap opens
        // it again.
        isShowTitle = true
    }
    /**
     * 显示新手引导Dialog
     */
    private fun showGuideDialog(){
        // The flag is cleared before showing, so the guide appears only on the first open.
        CommonDataManager.firstOpenOrder = false
        if (guideDialog == null){
            guideDialog = GuideDialog(this)
        }
        if (isRun){
            guideDialog?.showOrderImage()
            guideDialog?.show()
        }

    }

    override fun setHintText(hintString: String) {
        // An empty hint leaves tvHint unchanged rather than hiding it.
        if (hintString.isEmpty()){
            return
        }
        tvHint.visibility = View.VISIBLE
        tvHint.text = hintString
    }
}
