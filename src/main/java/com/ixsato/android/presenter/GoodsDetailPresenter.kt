/*
 * Drives the goods detail screen by building the section adapters the view stacks: banner, info
 * block, divider, description images and, later, similar goods. It also loads favourite state,
 * goods info, the shop link and description images through the model, pushing each result back to
 * the view. Every request is composed with SimpleDataTransformer bound to the lifecycle and
 * consumed by a SimpleObserver, and most of them also pass compositeDisposable. initView must run
 * first, because it stores the goodsInfo that later requests read their ids from. A local
 * broadcast receiver registered at construction re-queries goods state after a login result, and
 * destroy unregisters it.
 */
package com.ixsato.android.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.FragmentManager
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.GoodsBannerAdapter
import com.ixsato.android.adapter.GoodsDetailTabAdapter
import com.ixsato.android.adapter.GoodsInfoAdapter
import com.ixsato.android.adapter.GoodsInfoImageAdapter
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.adapter.RecommendAdapter
import com.ixsato.android.bean.CatBean
import com.ixsato.android.bean.GoodStateBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.GoodsPicBean
import com.ixsato.android.bean.UrlBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.GoodsDetailContract
import com.ixsato.android.dialog.JumpTbDialog
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.GoodsDetailModel
import com.ixsato.android.ui.activity.GoodsDetailActivity
import com.ixsato.android.utils.AlibcUtils
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * The view, activity, fragment manager and the three go-to presenters all come from the caller;
 * the activity serves as the Context for adapters, dialogs and the broadcast manager.
 */
class GoodsDetailPresenter(private var mView: GoodsDetailContract.ViewI, private var context: GoodsDetailActivity, private var fr: FragmentManager, private var alibcPresenter: GoAlibcPresenter, private var goPddPresenter: GoPddPresenter, private var goJDPresenter: GoJDPresenter) : BasePresenter<GoodsDetailContract.ViewI>(), GoodsDetailContract.GoodsDetailPresenterI {
    private var model = GoodsDetailModel()
    private var goodsInfoAdapter: GoodsInfoAdapter? = null
    private var goodItemAdapter: GoodItemAdapter? = null
    /**
     * Created eagerly at construction with an empty list and exposed publicly.
     */
    val recommendAdapter = RecommendAdapter(ArrayList(), context)
    /**
     * Assigned in both branches of initAdapter; getGoodsPic later either updates it or removes it
     * from the view.
     */
    var goodsInfoImageAdapter: GoodsInfoImageAdapter? = null

    // Refreshes the goods state after a login result broadcast
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            goodState()
        }
    }

    /**
     * Registration happens in the constructor, so the receiver is live from creation until destroy
     * unregisters it.
     */
    init {
        val filter = IntentFilter("com.ixsato.android.LOGIN_RESULT")
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    /**
     * Replaced by initView; the favourite, state, shop and picture requests read their ids and
     * goods_type from this bean.
     */
    private var goodsInfo = GoodsInfoBean()
    private val loadingDialog = LoadingDialog(context)
    /**
     * Order matters: adapters are built from the new bean first, then the model's setFav is called
     * with type 1, then goodState loads the favourite flag for the view.
     */
    fun initView(goodsInfo: GoodsInfoBean, jumpTbDialog: JumpTbDialog) {
        this.goodsInfo = goodsInfo
        initAdapter(jumpTbDialog)
        setUserGoods(1)
        goodState()
    }

    /**
     * Adapters are added in display order: banner, info, divider line, description images.
     */
    private fun initAdapter(jumpTbDialog: JumpTbDialog) {
        var pic_list = goodsInfo.pic_list
        // The video id is inserted at index 0 of the bean's own pic_list, so the insertion changes
        // goodsInfo.pic_list itself; the same emptiness test is passed to GoodsBannerAdapter as
        // its third argument.
        if (!TextUtils.isEmpty(goodsInfo.videoid)) {
            pic_list.add(0, goodsInfo.videoid)
        }
        val adapter = GoodsBannerAdapter(context, pic_list, !TextUtils.isEmpty(goodsInfo.videoid), fr)
        mView.addAdapter(adapter)
        goodsInfoAdapter = GoodsInfoAdapter(context, goodsInfo, this, alibcPresenter, goPddPresenter, jumpTbDialog, goJDPresenter)
        mView.addAdapter(goodsInfoAdapter!!)
        if (goodsInfo.desc_list.size > 0) {
            mView.addAdapter(goodsDetailLineAdapter)
            goodsInfoImageAdapter = GoodsInfoImageAdapter(context, goodsInfo.desc_list, StaggeredGridLayoutHelper(1))
            mView.addAdapter(goodsInfoImageAdapter!!)
        } else {
            // The bean carries no description images here, so the image adapter starts empty and
            // getGoodsPic either fills it or removes it together with the divider.
            getGoodsPic()
            mView.addAdapter(goodsDetailLineAdapter)
            goodsInfoImageAdapter = GoodsInfoImageAdapter(context, ArrayList(), StaggeredGridLayoutHelper(1))
            mView.addAdapter(goodsInfoImageAdapter!!)
        }
        // Called with true once every section adapter has been added.
        mView.loadFinishData(true)
    }

    /**
     * A single shared divider instance; getGoodsPic removes this exact instance, so it must be the
     * one added in initAdapter.
     */
    private val goodsDetailLineAdapter = NoClickViewAdapter(R.layout.goods_detail_line, context)

    /**
     * Uses the same model setFav call as the favourite toggle, passing the type through; the
     * observer overrides nothing, so the result gets only SimpleObserver's default handling.
     */
    fun setUserGoods(type: Int) {
        model.setFav(type, goodsInfo.id, goodsInfo.goods_type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<Boolean>(this, compositeDisposable) {

                })
    }

    fun goodState() {
        // A null num_iid is sent as an empty string; the returned isFav is handed to
        // setFavSuccess.
        model.goodState(goodsInfo.num_iid ?: "", goodsInfo.goods_type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<GoodStateBean>(this, compositeDisposable) {
                    override fun onNext(data: GoodStateBean) {
                        super.onNext(data)
                        mView.setFavSuccess(data.isFav)
                    }

                })
    }

    fun getSimilarGoods(iid: String?) {
        // goodItemAdapter is set only inside onNext, so once a response has arrived, later calls
        // do nothing.
        if (goodItemAdapter == null) {
            model.getSimilarGoods(iid ?: "")
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
                        override fun onNext(data: PageBean<GoodsInfoBean>) {
                            super.onNext(data)
                            // The header line is added before the grid so it sits above the
                            // results.
                            mView.addAdapter(NoClickViewAdapter(R.layout.goods_detail_recommed_line, context))
                            // Two-column grid with gap 18, padding 18 on the left, right and top
                            // and 20 at the bottom, over the split colour.
                            val helper = GridLayoutHelper(2)
                            helper.setGap(18)
                            helper.setAutoExpand(false)
                            helper.setPaddingLeft(18)
                            helper.setPaddingRight(18)
                            helper.setPaddingTop(18)
                            helper.setPaddingBottom(20)
                            helper.setBgColor(Util.getResColor(context, R.color.split))
                            goodItemAdapter = GoodItemAdapter(data.list, context, helper)
                            mView.addAdapter(goodItemAdapter!!)
                        }
                    })
        }
    }

    fun setFav() {
        // The Boolean result is taken as the new favourite state: true shows the first message
        // through the base presenter's showError, false shows the second, and the view is updated
        // either way.
        model.setFav(0, goodsInfo.id, goodsInfo.goods_type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<Boolean>(this, compositeDisposable) {
                    override fun onNext(data: Boolean) {
                        super.onNext(data)
                        this@GoodsDetailPresenter.showError(if (data) "收藏成功" else "取消成功")
                        mView.setFavSuccess(data)
                    }
                })
    }

    fun getFavState() {
        // Same ids as goodState, but the response is a plain Boolean.
        model.getFavState(goodsInfo.num_iid
                ?: "", goodsInfo.goods_type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<Boolean>(this, compositeDisposable) {
                    override fun onNext(data: Boolean) {
                        super.onNext(data)
                        mView.setFavSuccess(data)
                    }
                })
    }

    /**
     * super.destroy runs first, then isRun is cleared and the login receiver is unregistered so it
     * stops calling goodState.
     */
    override fun destroy() {
        super.destroy()
        isRun = false
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    fun getGoodsInfo(goodsInfo: GoodsInfoBean) {
        // Reads ids from the argument, not the stored bean; on success the fresh bean goes to the
        // view, and getFavState then still uses the stored goodsInfo.
        model.getGoodsInfo(goodsInfo.num_iid ?: "", goodsInfo.goods_type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<GoodsInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: GoodsInfoBean) {
                        super.onNext(data)
                        mView.setGoodsInfoBean(data)
                        getFavState()
                    }

                })
    }

    fun initTitleTab() {
        // Three fixed tabs in this order; the adapter also receives mView.
        var list = ArrayList<CatBean>()
        list.add(CatBean(title = "宝贝"))
        list.add(CatBean(title = "详情"))
        list.add(CatBean(title = "推荐"))
        val adapter = GoodsDetailTabAdapter(list, mView)
        mView.initTabTitle(adapter)
    }

    /**
     * Empty until getShopUrl succeeds, and a null url in the response also leaves it empty;
     * jumpShop opens whatever is stored.
     */
    private var shopUrl = ""
    fun getShopUrl() {
        // The dialog is shown before the request; success dismisses it only if it is still
        // showing, while an error always dismisses it.
        loadingDialog.show();
        HttpConfig.getApiFace().getShopUrl(goodsInfo.seller_id)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UrlBean>(this) {
                    override fun onNext(data: UrlBean) {
                        super.onNext(data)
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        shopUrl = data.url ?: ""
                        alibcPresenter.requestData(goodsInfo, buy = false)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadingDialog.dismiss()
                    }
                })
    }

    fun jumpShop() {
        AlibcUtils.openByUrl(context, shopUrl)
    }

    private fun getGoodsPic() {
        var adBean = CommonDataManager.adBean;
        // The ad config's getDescPic template is used when present and non-empty, otherwise the
        // built-in template; in either case {iid} becomes num_iid, and a null num_iid is inserted
        // by the string template as the text null.
        var s = if (adBean != null && adBean.getDescPic.length > 0) adBean.getDescPic.replace("{iid}", "${goodsInfo.num_iid}") else "http://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/?data={%22id%22:%22{iid}%22}".replace("{iid}", "${goodsInfo.num_iid}")
        model.getGoodsDetailPic(s)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<GoodsPicBean>(this) {
                    override fun onNext(data: GoodsPicBean) {
                        super.onNext(data)
                        val imgSrc = getImgSrc(data.pcDescContent)
                        // With no images, both the divider and the image adapter are removed so no
                        // empty section remains; otherwise the list is passed to the adapter's
                        // update.
                        if (imgSrc.size == 0) {
                            mView.deteleAdapter(goodsDetailLineAdapter)
                            mView.deteleAdapter(goodsInfoImageAdapter!!)
                        } else {
                            goodsInfoImageAdapter!!.update(imgSrc)
                        }

                    }

                })
    }

    /**
     * Collects the src of every img tag; protocol-relative sources get an https: prefix.
     */
    fun getImgSrc(htmlStr: String): ArrayList<String> {
        val pics = ArrayList<String>()

        // The lazy .*? makes each match stop at the first src after an img tag, and group 1 is the
        // value between single or double quotes; for example, <img class="a" src="//x/1.jpg">
        // yields //x/1.jpg.
        val regex = Regex("<img.*?src=['\"](.*?)['\"]", RegexOption.IGNORE_CASE)

        for (match in regex.findAll(htmlStr)) {
            val q = match.groupValues[1]
            if (q.startsWith("http")) {
                pics.add(q)
            } else {
                pics.add("https:" + q)
            }
        }
        return pics
    }


}
