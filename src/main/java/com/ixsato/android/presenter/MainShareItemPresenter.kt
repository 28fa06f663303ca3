/*
 * Backs a paged list of share items, optionally headed by a banner, and runs that list's share and
 * copy actions. init builds the adapters once and starts the first load. refresh then fills the
 * shared list, which MainShareAdapter holds by reference, in place before calling update. The
 * share, copy and click methods each call the model and react in SimpleObserver callbacks. Dialog
 * work in those callbacks is gated on isRun. Until init has run with a non-null context, adapter
 * is null, so loaded data is kept in list but not displayed.
 */
package com.ixsato.android.presenter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.adapter.BannerAdapter
import com.ixsato.android.adapter.MainShareAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.MainShareBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.ShareCollegeBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.MainShareContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.dialog.ShareDialog
import com.ixsato.android.dialog.ShareTypeDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MainShareModel
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

/**
 * type and channel are passed unchanged to every getList call, and the dialogs below are built
 * from context and activity as soon as the presenter is constructed.
 */
class MainShareItemPresenter(
    private var context: Context?,
    private var mView: MainShareContract.MainShareItemViewI,
    private var type: Int,
    private var channel: String,
    private var activity: Activity?
) : BasePresenter<MainShareContract.MainShareItemViewI>(), MainShareContract.MainShareItemPresenterI {

    /**
     * Stays null unless initView ran with a non-null context, which makes adapter?.update in
     * refresh a no-op.
     */
    private var adapter: MainShareAdapter?=null
    /**
     * Created on the first showShareTypeDialog call and reused afterwards, so later calls pass
     * their goods only through update.
     */
    private var shareTypeDialog: ShareTypeDialog? = null

    /**
     * Lets init set up the adapters at most once, even if that first setup added nothing because
     * context was null.
     */
    private var isInit = true
    private var list = ArrayList<MainShareBean>()
    private var isRefresh = true

    /**
     * 1-based page number for getList; refresh moves it before each request.
     */
    private var page = 1
    private val model = MainShareModel()

    private val shareDialog = ShareDialog(context, null, activity)

    private val shareLinkDialog = ShareDialog(context, null, activity, true, title = "分享到")

    private val loadingDialog = LoadingDialog(context)

    /**
     * Setup runs only on the first call while the list is still empty; every other call just
     * reports finishLoad(true) to the view.
     */
    fun init() {
        if (list.size == 0 && isInit) {
            isInit = false
            initView()
            refresh(true)
        } else {
            mView.finishLoad(true)
        }
    }

    private fun initView() {
        if (context != null) {
            val bannerList = CommonDataManager.adBean?.shareTopAd
            if (bannerList != null && bannerList.size > 0) {
                // Starts at 70dp and is then replaced by the screen width divided by 4.9285, e.g.
                // 1080 px wide gives (1080 / 4.9285).toInt() = 219 px.
                var mBannerH = DisplayUtils.dp2px(context!!, 70f)
                if (context != null) {
                    val mBannerW = Util.getScreenWidth(context!!)
                    mBannerH = (mBannerW / 4.9285).toInt()
                }
                val layoutHelper = SingleLayoutHelper()
                layoutHelper.setMarginTop(DisplayUtils.dp2px(context!!, 8f))
                layoutHelper.bgColor = Color.parseColor("#f1f1f1")
                val banner = BannerAdapter(layoutHelper, bannerList, mBannerH, context!!, margin = 8)
                mView.addAdapter(banner)
            }

            // The presenter passes itself so the adapter can call back into it.
            adapter = MainShareAdapter(context!!, list, type,this)
            mView.addAdapter(adapter!!)
        }
    }

    /**
     * A refresh resets page to 1 and a load-more increments it first. Example: with page 2, a
     * load-more asks for page 3, and if it fails onError puts page back to 2, so the next
     * load-more asks for page 3 again.
     */
    fun refresh(isRefresh: Boolean, order: Int = 0) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        model.getList(page, type, channel, order)
            .compose(SimpleDataTransformer(bindToLifecycle<PageBean<MainShareBean>>()))
            .subscribe(object : SimpleObserver<PageBean<MainShareBean>>(this, compositeDisposable) {
                override fun onNext(data: PageBean<MainShareBean>) {
                    super.onNext(data)
                    // An empty page is reported through loadDataError and leaves list untouched,
                    // for both refresh and load-more.
                    if (data.list.size > 0) {
                        mView.loadFinishData(isRefresh)
                        if (isRefresh) {
                            // Clearing happens only on refresh, so load-more results are appended
                            // after the existing items.
                            list.clear()
                        }
                        list.addAll(data.list)
                        adapter?.update(list)
                    } else {
                        mView.loadDataError()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // isRefresh here is the method parameter, which shadows the field of the same
                    // name.
                    if (!isRefresh) {
                        page--
                    }
                }
            })
    }

    /**
     * Forwards the base error handling to the view as a data-load error.
     */
    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    /**
     * The type parameter shadows the field. Type 1 fetches share data and shows its picture list,
     * and type 4 fetches the link share and shows it without pictures. Any other value shares the
     * item's own images without a request.
     */
    fun share(data:MainShareBean,type:Int){
        if(type == 1){
            if (isRun) loadingDialog.show()
            model.getShareData(data.sid).compose(SimpleDataTransformer(bindToLifecycle<ShareBean>()))
                .subscribe(object:SimpleObserver<ShareBean>(this,compositeDisposable){
                    override fun onNext(t: ShareBean) {
                        super.onNext(t)
                        if(isRun){
                            loadingDialog.dismiss()
                            shareDialog.show(t.pic_list)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if(isRun){
                            loadingDialog.dismiss()
                        }
                    }
                })

        }else if(type == 4){
            model.getShareCollege(data.sid).compose(SimpleDataTransformer(bindToLifecycle<ShareCollegeBean>()))
                .subscribe(object :SimpleObserver<ShareCollegeBean>(this,compositeDisposable){
                    override fun onNext(t: ShareCollegeBean) {
                        super.onNext(t)
                        if(isRun){
                            loadingDialog.dismiss()
                            shareLinkDialog.showNoPic(t.share)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if(isRun){
                            loadingDialog.dismiss()
                        }
                    }
                })
        } else{
            // More than one image uses tempList; otherwise a single image comes from img.
            if(data.img_list.size>1){
                shareDialog.show(data.tempList)
            }else if(!TextUtils.isEmpty(data.img)){
                var img = ""
                // a "★"-prefixed value holds "|"-separated images; the first one is shared
                if(data.img!!.startsWith("★")){
                    val count = data.img!!.length
                    // Starts two characters in, skipping the marker and the character right after
                    // it.
                    val imgIp = data.img!!.substring(2,count)
                    val array = imgIp.split("|")
                    if(array.isNotEmpty()){
                        img = array[0]
                    }
                }else{
                    img = data.img!!
                }
                // The dialog is shown only while isRun holds, as in the network callbacks.
                if(isRun){
                    shareDialog.show(arrayListOf(img))
                }

            }
        }
    }

    /**
     * Loads the share data for sid and copies its desc to the clipboard. Only when the copy
     * reports success is the text stored with setLastClipString and the message shown.
     */
    fun copyComment(sid:Int){
        if (isRun) loadingDialog.show()
        model.getShareData(sid).compose(SimpleDataTransformer(bindToLifecycle<ShareBean>()))
            .subscribe(object:SimpleObserver<ShareBean>(this,compositeDisposable){
                override fun onNext(t: ShareBean) {
                    super.onNext(t)
                    if(isRun){
                        loadingDialog.dismiss()
                    }
                    // The copy is attempted even when isRun is false; only the dialog dismissal is
                    // gated.
                    Util.copyString(context,t.desc){
                        if(it){
                            CommonDataManager.setLastClipString(t.desc)
                            showError("复制成功")
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if(isRun){
                        loadingDialog.dismiss()
                    }
                }
            })
    }

    /**
     * Same flow as copyComment, but the copied text is the tkl of the link-share response.
     */
    fun copyTkl(sid: Int){
        if(isRun) loadingDialog.show()
        model.getShareCollege(sid).compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object :SimpleObserver<ShareCollegeBean>(this, compositeDisposable){
                override fun onNext(t: ShareCollegeBean) {
                    super.onNext(t)
                    if(isRun){
                        loadingDialog.dismiss()
                    }
                    Util.copyString(context,t.tkl){
                        if(it){
                            CommonDataManager.setLastClipString(t.tkl)
                            showError("复制淘口令成功")
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if(isRun){
                        loadingDialog.dismiss()
                    }
                }
            })
    }

    /**
     * Sends a click report for sid; the observer adds nothing beyond SimpleObserver's own
     * handling.
     */
    fun shareClick(sid:Int){
        model.shareClick(sid).compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object:SimpleObserver<String>(this, compositeDisposable){

            })
    }

    /**
     * The dialog is built with the first call's goods. Each shown call then pushes the current
     * pictures and goods through update after show.
     */
    fun showShareTypeDialog(picList: ArrayList<String>, goodsInfoBean: GoodsInfoBean) {
        if (shareTypeDialog == null)
            shareTypeDialog = ShareTypeDialog(context!!, activity, goodsInfoBean = goodsInfoBean, isShare = true)
        if (isRun) {
            shareTypeDialog?.show()
            shareTypeDialog?.update(picList, goodsInfoBean)
        }
    }

    /**
     * The tab item callback is required by the contract but does nothing here.
     */
    override fun onTabListItemClickListener(data: String, pos: Int) {

    }
}
