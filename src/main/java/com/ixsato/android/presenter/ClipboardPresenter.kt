/*
 * Reads the latest clipboard text, searches for it as a product and shows the result in a
 * MainClipboardDialog. jumpBuy routes a chosen product to the presenter for its shop, which
 * performs the jump. showClipboardDialog filters the text before calling searchGood. A successful
 * search stores the keyword through CommonDataManager, so the same text is skipped on a later
 * read. The helper presenters are created on first use and then reused, while the dialog is built
 * with this presenter as an argument.
 */
package com.ixsato.android.presenter

import android.content.ClipboardManager
import android.content.Context
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.GoodsListSortStatus
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.dialog.JumpTbDialog
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.dialog.MainClipboardDialog
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.utils.FilterUtils
import com.ixsato.android.utils.RegexUtil
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.ui.activity.XActivity

class ClipboardPresenter(private val activity: XActivity) : BasePresenter<Contract.View>() {

    /**
     * Created once for the activity and shown only while the clipboard is being read.
     */
    private val loadingDialog = LoadingDialog(activity)

    private var goPddPresenter: GoPddPresenter? = null
    private var goJDPresenter: GoJDPresenter? = null
    private var alibcPresenter: GoAlibcPresenter? = null
    /**
     * Replaced by a new dialog on each jumpBuy, so dissJumpTbDialog only affects the most recent
     * one.
     */
    private var jumpTbDialog: JumpTbDialog? = null

    /**
     * searchGood replaces this with a new dialog for each accepted search result.
     */
    var mainClipboardDialog: MainClipboardDialog? = null

    fun showClipboardDialog(){

        // Both showing and dismissing are guarded by the activity state, because showing a dialog
        // for a finishing or destroyed activity fails.
        if(!activity.isFinishing && !activity.isDestroyed) {
            if (!loadingDialog.isShowing)
                loadingDialog.show()
        }

        var clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE)
        if (clipboard == null || clipboard !is ClipboardManager) {
            return
        }
        var clipData = clipboard.primaryClip
        if(!activity.isFinishing && !activity.isDestroyed) {
            if (loadingDialog.isShowing)
                loadingDialog.dismiss()
        }
        if (clipData != null && clipData.itemCount > 0) {
            // Only the last item of the clip is read. An item with no text, such as one that holds
            // only a URI or an intent, ends the method.
            var item = clipData.getItemAt(clipData.itemCount - 1)
            if (item.text == null) {
                return
            }
            var clipString = item.text.toString().trim()
            var lastClipString = CommonDataManager.getLastClipString()!!.trim()
            // The stored text goes through the same emoji and blank filtering, so the two strings
            // compare equal when they differ only in those characters.
            clipString = FilterUtils.replaceBlank(FilterUtils.filterEmoji(clipString))
            lastClipString = FilterUtils.replaceBlank(FilterUtils.filterEmoji(lastClipString))
            // Skip text already handled, empty text and plain numbers
            if (clipString == lastClipString || clipString == null || clipString == "" || RegexUtil.regexNum(clipString)) {
                return
            }
            searchGood(clipString)
        }
    }

    fun jumpBuy(goodsInfoBean: GoodsInfoBean){
        // The three helper presenters are created only on the first call and kept for later jumps.
        if (alibcPresenter == null){
            alibcPresenter = GoAlibcPresenter(activity,true)
        }
        if (goPddPresenter == null){
            goPddPresenter = GoPddPresenter(activity)
        }
        if (goJDPresenter == null){
            goJDPresenter = GoJDPresenter(activity)
        }
        jumpTbDialog = JumpTbDialog(activity,goodsInfoBean.site)
        // The site picks the handler: TB or TM goes to GoAlibcPresenter, PDD, WPH or SN to
        // GoPddPresenter, and JD to GoJDPresenter. Any other site still gets a new JumpTbDialog
        // but sends no request.
        when(goodsInfoBean.site){
            GoodsSite.TB_GOODS.type,GoodsSite.TM_GOODS.type->
                alibcPresenter?.requestData(goodsInfoBean, jumpTbDialog)
            GoodsSite.PDD_GOODS.type,GoodsSite.WPH_GOODS.type,GoodsSite.SN_GOODS.type->
                goPddPresenter?.getJumpData(goodsInfoBean, jumpTbDialog)
            GoodsSite.JD_GOODS.type->
                goJDPresenter?.getJumpData(goodsInfoBean, jumpTbDialog)
        }
    }

    /**
     * Dismisses the dialog from the latest jumpBuy, and only when it is showing.
     */
    fun dissJumpTbDialog(){
        if(jumpTbDialog != null && jumpTbDialog!!.isShowing){
            jumpTbDialog?.dismiss()
        }
    }

    private fun searchGood(keyword: String) {
        // Requests page 1 of results for the keyword, using the default sort and the TB goods
        // type. SimpleDataTransformer ties the request to the lifecycle from bindToLifecycle.
        HttpConfig.getApiFace().search(1, keyword, GoodsListSortStatus.DEFAULT.order, GoodsType.TB.type, "", "")
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this) {
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        if(activity.isFinishing || activity.isDestroyed){
                            return
                        }
                        // The keyword is stored before the dialog checks, so it counts as handled
                        // even when no new dialog is shown.
                        CommonDataManager.setLastClipString(keyword)
                        // If the open dialog already holds this keyword, nothing changes;
                        // otherwise the old dialog is dismissed and replaced.
                        if (keyword == mainClipboardDialog?.getContent()){
                            return
                        }
                        if (!activity.isDestroyed){
                            if (mainClipboardDialog != null && mainClipboardDialog!!.isShowing){
                                mainClipboardDialog?.dismiss()
                            }
                        }
                        if(!activity.isFinishing && !activity.isDestroyed) {
                            // Exactly one result passes that product to the dialog. Zero or
                            // several results, for example 3 hits, pass null, and the dialog gets
                            // only the keyword.
                            mainClipboardDialog = if (data.list.size==1)
                                MainClipboardDialog(activity, data.list[0],keyword, this@ClipboardPresenter)
                            else
                                MainClipboardDialog(activity, null, keyword, this@ClipboardPresenter)
                        }
                        if (!activity.isDestroyed)
                            mainClipboardDialog?.show()

                    }

                })
    }
}
