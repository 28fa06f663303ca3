/*
 * Shows one promoted product passed in through the intent and lets the user like it, share it,
 * view downloadable content, see free-order winners and go to the matching shopping platform to
 * buy. initialize builds the four presenters and reads the bean; createPresenter binds them and
 * then fills the views from that bean, so both must run in that order. Clicks go through RxView
 * into onClick, which sends the buy action to one presenter based on the goods site. A handler
 * driven by messages 0 and 1 runs alongside, with message 0 started and stopped by onResume,
 * onPause and the show/hide toggle.
 */
package com.ixsato.android.ui.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.animation.AnimationUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodStuffDetailItemAdapter
import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.bean.JumpCommonBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.GoodStuffDetailContract
import com.ixsato.android.dialog.FreeDialog
import com.ixsato.android.dialog.FreeListDialog
import com.ixsato.android.dialog.GoodStuffDownDialog
import com.ixsato.android.dialog.JumpTbDialog
import com.ixsato.android.presenter.GoAlibcPresenter
import com.ixsato.android.presenter.GoJDPresenter
import com.ixsato.android.presenter.GoPddPresenter
import com.ixsato.android.presenter.GoodStuffDetailPresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_good_stuff_detail.*

@Route(path = "/youxuanvip/goodStuffActivity")
class GoodStuffDetailActivity : BaseActivity(), RxView.Action1, GoodStuffDetailContract.GoodStuffDetailViewI {

    // The presenters are lateinit and only assigned in initialize, and initView reads the bean set
    // there, so initialize must already have run or this throws.
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter,alibcPresenter,goPddPresenter,goJDPresenter)
        initView()
    }


    // Filled by ARouter.inject in initialize; used as the index into
    // CommonDataManager.goodStuffBeans when a like succeeds.
    @Autowired
    @JvmField
    var beanPosition = 0
    // Replaced in initialize by the intent's "bean" extra; every view and click reads this
    // instance.
    internal var bean = GoodStuffBean()
    var contentCount = 0
    internal lateinit var mPresenter: GoodStuffDetailPresenter
    private lateinit var alibcPresenter: GoAlibcPresenter
    private lateinit var goPddPresenter: GoPddPresenter
    private lateinit var goJDPresenter: GoJDPresenter
    // True while the overlay controls and barrage are visible; flipped by the ivShow/tvShow
    // toggle.
    private var isShow = true
    // Shared by all three buy presenters and dismissed in onResume when the user returns.
    private lateinit var jumpTbDialog: JumpTbDialog
    private var freeListDialog: FreeListDialog? = null

    override fun initialize() {
        ARouter.getInstance().inject(this)
        //初始化Presenter
        mPresenter = GoodStuffDetailPresenter(this)
        alibcPresenter = GoAlibcPresenter(this)
        goPddPresenter = GoPddPresenter(this)
        goJDPresenter=GoJDPresenter(this)
        // The extra must be present: a missing one makes the cast of null to a non-null type
        // throw.
        bean = intent.getSerializableExtra("bean") as GoodStuffBean

        alibcPresenter.init(bean.goods)
        jumpTbDialog= JumpTbDialog(this, bean.goods.site)
    }

    // Fills every view from bean once; depends on presenters and bean from initialize.
    @SuppressLint("SetTextI18n")
    private fun initView() {
        val animation = AnimationUtils.loadAnimation(this,R.anim.notify_from_right_to_left)
        tvNotice?.text=bean.goods.remark
        llNotice?.startAnimation(animation)

        tvOldPrice.paintFlags=Paint.STRIKE_THRU_TEXT_FLAG
        tvTitle.text=bean.goods.title
        tvWatchers.text= "${bean.watch}人观看"
        tvPrice.text=bean.goods.endprice.toString()
        tvOldPrice.text="¥${bean.goods.price}"
        tvYugu.text="返现："+ MoneyManager.getCommissionMoney(bean.goods)
        tvCouponMoney.text="${bean.goods.coupon_money}元"
        ImageViewBind.setImage(this,ivGoods,bean.goods.pic,imageOption = "fitCenter")
        //显示已结束
        if(bean.status==-1){
            tvBuy.isClickable=false
            tvBuy.text="已结束"
            tvBuy.setBackgroundResource(R.drawable.goods_detail_bottom_right_gray)
        }

        if (bean.isFav)
            ivHeart.setImageResource(R.mipmap.ic_live_like_on)
        else
            ivHeart.setImageResource(R.mipmap.ic_live_like_off)

        // Items added or removed animate over 1000 ms, so barrage-style rows slide slowly.
        recyclerView.layoutManager= LinearLayoutManager(this)
        adapter= GoodStuffDetailItemAdapter(this)
        recyclerView.adapter=adapter
        val defaultItemAnimator = DefaultItemAnimator()
        defaultItemAnimator.addDuration = 1000
        defaultItemAnimator.removeDuration = 1000
        recyclerView.itemAnimator = defaultItemAnimator
        // Message 1 is sent only here, once per setup; message 0 is handled separately by the
        // lifecycle.
        handler.sendEmptyMessage(1)
        // With no winners the avatar row is hidden; otherwise up to three avatars are shown.
        if(bean.freeData.size==0){
            rlHeaders.visibility=View.GONE
            tvFree.text="免单即将送出..."
        }else{
            // For example, two winners fill ivHeader1 and ivHeader2 and leave ivHeader3 INVISIBLE,
            // which keeps its space in the layout.
            if(bean.freeData.size>=3){
                ImageViewBind.setImage(this,ivHeader1,bean.freeData[0].headimg,imageOption = "circleCrop")
                ImageViewBind.setImage(this,ivHeader2,bean.freeData[1].headimg,imageOption = "circleCrop")
                ImageViewBind.setImage(this,ivHeader3,bean.freeData[2].headimg,imageOption = "circleCrop")
            }else if(bean.freeData.size>=2) {
                ImageViewBind.setImage(this,ivHeader1,bean.freeData[0].headimg,imageOption = "circleCrop")
                ImageViewBind.setImage(this,ivHeader2,bean.freeData[1].headimg,imageOption = "circleCrop")
                ivHeader3.visibility=View.INVISIBLE
            }else if(bean.freeData.size>=1) {
                ImageViewBind.setImage(this,ivHeader1,bean.freeData[0].headimg,imageOption = "circleCrop")
                ivHeader2.visibility=View.INVISIBLE
                ivHeader3.visibility=View.INVISIBLE
            }
            // The free-order dialog pops up immediately whenever there is at least one winner.
            val freeDialog = FreeDialog(this,bean,alibcPresenter)
            freeDialog.show()
        }
        //弹幕过度效果
        llBarrage.layoutTransition=mPresenter.transition
    }
    override fun setEvent() {
        super.setEvent()
        ivHeart.setOnClickListener {
            // Only the first tap on an unliked item calls the presenter; canSetFav then stays
            // false, so later taps just play the heart animation.
            if(!bean.isFav&&canSetFav){
                mPresenter.setFav(bean)
                canSetFav=false
            }
            periscopeLayout.addHeart()
        }
        RxView.setOnClickListeners(this, ivFinish, tvShare, tvBuy, ivDown, tvDown, tvShow, ivShow,llRules,llFreeDetail)
    }

    // Marks the shared list entry at beanPosition as liked so the list reflects it, and only when
    // that list is non-empty.
    override fun setFavSuccess() {
        if (CommonDataManager.goodStuffBeans.size>0){
            CommonDataManager.goodStuffBeans[beanPosition].isFav=true
            ivHeart.setImageResource(R.mipmap.ic_live_like_on)
        }
    }

    internal var index = 0
    override fun onClick(view: View) {
        if (view == null) return
        when {
            view == ivFinish -> finish()
            view == tvShare -> AppRoute.jumpToShare(bean.goods)
            // Buying is routed by site: TB or TM to the Alibc presenter, PDD, WPH or SN to the Pdd
            // presenter, JD to the JD presenter; any other site does nothing.
            view == tvBuy -> {
                val site = bean.goods.site
                if (site == GoodsSite.TB_GOODS.type || site == GoodsSite.TM_GOODS.type) {
                    alibcPresenter.requestData(bean.goods,jumpTbDialog)
                } else if (site == GoodsSite.PDD_GOODS.type
                        || site == GoodsSite.WPH_GOODS.type
                        || site == GoodsSite.SN_GOODS.type) {
                    goPddPresenter.getJumpData(bean.goods,jumpTbDialog)
                }else if(site==GoodsSite.JD_GOODS.type){
                    goJDPresenter.getJumpData(bean.goods,jumpTbDialog)
                }
            }
            // Only content items of type "0" or "2" go into the download dialog; if none match, it
            // opens with an empty list.
            view == tvDown || view == ivDown -> {
                val contentlist = arrayListOf<JumpCommonBean>()
                for (info in bean.content) {
                    when(info.type){
                        "0","2"->{
                            contentlist.add(info)
                        }
                    }

                }
                val downDialog = GoodStuffDownDialog(this,contentlist)
                downDialog.show()
            }

            // Hiding removes pending message 0 and showing queues it again, so that handler work
            // runs only while the overlay is visible.
            view == ivShow || view == tvShow -> {
                if(isShow){
                    ivShow.setImageResource(R.mipmap.hide)
                    ivHeart.visibility=View.INVISIBLE
                    periscopeLayout.visibility=View.INVISIBLE
                    ivDown.visibility=View.INVISIBLE
                    tvDown.visibility=View.INVISIBLE
                    llBarrage.visibility=View.GONE
                    isShow=false
                    handler.removeMessages(0)
                }else{
                    ivShow.setImageResource(R.mipmap.show)
                    ivHeart.visibility=View.VISIBLE
                    periscopeLayout.visibility=View.VISIBLE
                    ivDown.visibility=View.VISIBLE
                    tvDown.visibility=View.VISIBLE
                    llBarrage.visibility=View.VISIBLE
                    isShow=true
                    handler.sendEmptyMessage(0)
                }
            }
            view == llRules -> {
                val url = "https://help.example/user/newHelpContent?id=138"
                AppRoute.jumpToUrl(url, "规则")
            }
            // A new dialog is built on each click, so isShowing is false and it is always shown
            // when winners exist.
            view == llFreeDetail -> {
                if(bean.freeData.size>0) {
                    freeListDialog = FreeListDialog(this,bean.freeData)
                    if (freeListDialog?.isShowing == false) {
                        freeListDialog?.show()
                    }
                }
            }
        }
    }

    // Restarts message 0 each time the activity becomes visible and closes the jump dialog left
    // open before switching to the shopping app.
    override fun onResume() {
        super.onResume()
        handler.sendEmptyMessage(0)
        if(jumpTbDialog.isShowing){
            jumpTbDialog.dismiss()
        }
    }

    // Removes pending message 0 so it is not handled while the activity is in the background.
    override fun onPause() {
        super.onPause()
        handler.removeMessages(0)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_good_stuff_detail
    }
    internal lateinit var adapter : GoodStuffDetailItemAdapter
    // Created with this activity at construction, before initialize, and used by initView, onClick
    // and the lifecycle methods.
    @SuppressLint("HandlerLeak") private val handler = GoodStuffDetailActivityHandlerClosure(this)

    // Cleared after the first like request and never set back within this activity.
    private var canSetFav = true
}
