/*
 * Opens a goods link for the PDD, WPH or SN goods types. getJumpData shows the optional dialog,
 * fetches a UrlBean through GoodsDetailModel and picks a private jump method by goods_type. Each
 * jump method follows the same three steps. If the target app's package is installed, it opens the
 * openApp deep link. Otherwise, if isWeixinAvilible is false, it opens url in the stock Android
 * browser, falling back to AppRoute.jumpToUrl. Otherwise it opens url with AppRoute.jumpToUrl. The
 * dialog is dismissed only on a request error.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.UrlBean
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.dialog.JumpTbDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.GoodsDetailModel
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.AppUtils
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class GoPddPresenter(private val context: Context) : BasePresenter<Contract.View>(){

    //模型
    private val model = GoodsDetailModel()

    /**
     * 获取跳转数据
     */
    fun getJumpData(goodsInfoBean: GoodsInfoBean, jumpTbDialog: JumpTbDialog?){
        if ((jumpTbDialog!=null) && (!jumpTbDialog.isShowing)){
            jumpTbDialog.show()
            jumpTbDialog.update(goodsInfoBean)
        }

        // The UrlBean type argument for SimpleDataTransformer is inferred from the model's return
        // type.
        model.getJumpUrl(goodsInfoBean.id,goodsInfoBean.goods_type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UrlBean>(this,compositeDisposable){
                    override fun onNext(data: UrlBean) {
                        super.onNext(data)
                        // These are three independent checks. A goods_type matching none of the
                        // three enum types fetches the URL but starts nothing.
                        if (goodsInfoBean.goods_type == GoodsType.PDD.type){
                            jumpToPdd(data)
                        }

                        if (goodsInfoBean.goods_type == GoodsType.WPH.type){
                            jumpToWPH(data)
                        }

                        if (goodsInfoBean.goods_type == GoodsType.SN.type){
                            jumpToSn(data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if ((jumpTbDialog!=null) && jumpTbDialog.isShowing){
                            jumpTbDialog.dismiss()
                        }
                    }
                })
    }

    /**
     * Picks one of three routes from what is installed: the target package, then the
     * isWeixinAvilible check.
     */
    private fun jumpToPdd(data: UrlBean){
        if (AppUtils.checkHasInstalledApp(context, "com.xunmeng.pinduoduo")) {//假如安装了拼多多
            val taobaoUrl = data.openApp
            try {
                // An empty or null openApp starts nothing and tries no fallback. A failure to
                // parse or start is only logged.
                if (!TextUtils.isEmpty(taobaoUrl)) {

                    val uri = Uri.parse(taobaoUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (!AppUtils.isWeixinAvilible(context)) {  //没安装拼多多  没安装微信
            try {
                val uri = Uri.parse(data.url!!)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // This pins the intent to the stock browser component. If that activity is
                // missing, startActivity throws, and the catch opens the same URL through
                // AppRoute.jumpToUrl instead.
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                AppRoute.jumpToUrl(data.url!!,"拼多多",false)
            }

        } else {//没安装拼多多  安装微信
            // Only this branch checks url for null before jumping; it reports the error to the
            // view and stops.
            if (data.url == null) {
                showError("获取跳转链接失败")
                return
            }
            AppRoute.jumpToUrl(data.url!!,"拼多多",false)
        }
    }

    /**
     * Same routing as jumpToPdd, with the WPH package and title.
     */
    private fun jumpToWPH(data: UrlBean){
        if (AppUtils.checkHasInstalledApp(context, "com.achievo.vipshop")) {//假如安装了唯品会
            val taobaoUrl = data.openApp
            try {
                if (!TextUtils.isEmpty(taobaoUrl)) {

                    val uri = Uri.parse(taobaoUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (!AppUtils.isWeixinAvilible(context)) {  //没安装唯品会  没安装微信
            try {
                val uri = Uri.parse(data.url!!)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                AppRoute.jumpToUrl(data.url!!, "唯品会", false)
            }

        } else {//没安装唯品会  安装微信
            if (data.url == null) {
                showError("获取跳转链接失败")
                return
            }
            AppRoute.jumpToUrl(data.url!!, "唯品会", false)
        }
    }

    /**
     * Same routing as jumpToPdd, with the SN package and title.
     */
    private fun jumpToSn(data: UrlBean){
        if (AppUtils.checkHasInstalledApp(context, "com.suning.mobile.ebuy")) {//假如安装了苏宁
            val taobaoUrl = data.openApp
            try {
                if (!TextUtils.isEmpty(taobaoUrl)) {

                    val uri = Uri.parse(taobaoUrl)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (!AppUtils.isWeixinAvilible(context)) {  //没安装苏宁  没安装微信
            try {
                val uri = Uri.parse(data.url!!)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                AppRoute.jumpToUrl(data.url!!, "苏宁", false)
            }

        } else {//没安装苏宁  安装微信
            if (data.url == null) {
                showError("获取跳转链接失败")
                return
            }
            AppRoute.jumpToUrl(data.url!!, "苏宁", false)
        }
    }
}
