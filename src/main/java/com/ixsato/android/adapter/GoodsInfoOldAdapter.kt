/*
 * Renders the single product-info row of a goods detail screen and opens the product on Taobao,
 * Pinduoduo or JD. Each go* method asks ServerApi for a purchase link. In both onNext and onError
 * it closes the shared loading dialog before doing anything else, so callers are expected to call
 * showDialog first. The dialog is created once with the adapter, and the isShowing checks make
 * repeated show or dismiss calls do nothing.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.ixsato.android.R
import com.ixsato.android.activity.AlibcTradeCallbackImpl
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.CollageUrlModel
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.Util

/**
 * 旧版商品详情 (activity/GoodDetailActivity) 的商品信息：标题、券后价、原价、优惠券；
 * 以及购买：取淘宝/拼多多/京东的购买链接（取链接时显示加载中）后打开
 */
class GoodsInfoOldAdapter(private val activity: Activity, private val goodInfo: GoodsInfoModel) :
    DelegateAdapter.Adapter<GoodsInfoOldAdapter.Holder>() {

    /**
     * One dialog per adapter, shared by all three purchase paths.
     */
    private val loadingDialog = LoadingDialog(activity)

    override fun onCreateLayoutHelper(): LayoutHelper = SingleLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(activity).inflate(R.layout.goods_detail_info_old, parent, false))

    /**
     * Always exactly one row, whatever the data.
     */
    override fun getItemCount(): Int = 1

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tvTitle.text = goodInfo.title
        holder.tvEndPrice.text = "¥" + goodInfo.endprice
        holder.tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvOriginalPrice.text = "原价 ¥" + goodInfo.promotion_price
        // A coupon of exactly 0 hides the badge, though its text is still set. toInt truncates, so
        // a coupon of 5.9 shows as "5元券".
        holder.tvCouponMoney.visibility = if (goodInfo.coupon_money == 0f) View.GONE else View.VISIBLE
        holder.tvCouponMoney.text = "${goodInfo.coupon_money.toInt()}元券"
    }

    /**
     * Does nothing when the dialog is already showing.
     */
    fun showDialog() {
        if (!loadingDialog.isShowing) loadingDialog.show()
    }

    fun dismissDialog() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    fun goTaobao() {
        // Without a product id no request is sent: the dialog closes and a toast asks the user to
        // retry.
        if (goodInfo.num_iid != null) {
            ServerApi.get().getGoTaoBao(goodInfo.num_iid, goodInfo.isAliMaMa, object : CustomObserver<String>(activity) {
                override fun onNext(data: String) {
                    super.onNext(data)
                    dismissDialog()
                    // Opens the returned link as a native page through AlibcTrade, with
                    // AlibcTradeCallbackImpl receiving the trade callbacks.
                    val alibcShowParams = AlibcShowParams(OpenType.Native, false)
                    AlibcTrade.show(activity, AlibcPage(data), alibcShowParams, null, null, AlibcTradeCallbackImpl())
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissDialog()
                }
            })
        } else {
            dismissDialog()
            Toast.makeText(activity, "商品信息获取失败！请重试", Toast.LENGTH_SHORT).show()
        }
    }

    fun goPinduoduo() {
        // Unlike goTaobao, this passes num_iid to the request without a null check.
        ServerApi.get().getGoPdd(goodInfo.num_iid, object : CustomObserver<CollageUrlModel>(activity) {
            override fun onNext(t: CollageUrlModel) {
                super.onNext(t)
                dismissDialog()
                // There are three outcomes. With the app installed, the openApp deep link is
                // opened. Otherwise, when Util.isWeixinAvilible returns false, the url opens in a
                // named browser. Otherwise it opens in the in-app web page route.
                if (AppUtils.checkHasInstalledApp(activity, "com.xunmeng.pinduoduo")) {
                    // An empty openApp link does nothing, and the dialog has already been closed.
                    if (!TextUtils.isEmpty(t.openApp)) {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(t.openApp)))
                    }
                } else if (!Util.isWeixinAvilible(activity)) {
                    try {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(t.url))
                        // Targets one specific browser activity; if that activity cannot be
                        // started, the exception is caught and only its stack trace is printed.
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Opens the /meiquan/urlView route with the link, a fixed title, and isAppUrl
                    // set to false.
                    ARouter.getInstance().build("/meiquan/urlView").withString("url", t.url).withString("title", "拼多多").withBoolean("isAppUrl", false).navigation()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dismissDialog()
            }
        })
    }

    fun goJd() {
        // Follows the same dialog handling as goPinduoduo, but hands the returned url straight to
        // AppRoute.jumpToJD.
        ServerApi.get().getGoJd(goodInfo.num_iid, object : CustomObserver<CollageUrlModel>(activity) {
            override fun onNext(t: CollageUrlModel) {
                super.onNext(t)
                dismissDialog()
                // 京东 Kepler 打开，未装京东时进网页
                AppRoute.jumpToJD(t.url, "京东")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dismissDialog()
            }
        })
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvEndPrice: TextView = itemView.findViewById(R.id.tvEndPrice)
        val tvOriginalPrice: TextView = itemView.findViewById(R.id.tvOriginalPrice)
        val tvCouponMoney: TextView = itemView.findViewById(R.id.tvCouponMoney)
    }
}
