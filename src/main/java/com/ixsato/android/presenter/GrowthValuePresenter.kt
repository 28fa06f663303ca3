/*
 * Drives the growth-value screen. growValue fetches a GrowValueBean, builds an icon adapter from
 * its icon list, and passes the current growth, total growth and VIP image to the view.
 * onItemClick maps a tapped icon back to its title and routes to the matching page. ppteam
 * requests an upgrade, caches the returned user in CommonDataManager and hands it to the view. The
 * list field links these steps, because item clicks are resolved against the icons from the last
 * loaded result.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.bean.GrowValueBean
import com.ixsato.android.bean.GrowValueItemBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.GrowthValueContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.ixsato.android.utils.AppRoute
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * 我的成长值
 */
class GrowthValuePresenter(private var context: Context, private var mView: GrowthValueContract.GrowthValueViewI) :
  BasePresenter<GrowthValueContract.GrowthValueViewI>(), GrowthValueContract.GrowthValuePresenterI {
  private var model = MineModel() // 数据层
  private var list: ArrayList<GrowValueItemBean> = ArrayList()
  private lateinit var adapter: DrawableTopAdapter

  fun growValue() {
    model.growup()
        .compose(SimpleDataTransformer(bindToLifecycle()))
        .subscribe(object : SimpleObserver<GrowValueBean>(this, compositeDisposable) {
          override fun onNext(data: GrowValueBean) {
            super.onNext(data)
            getGrowValueDataResult(data)
          }
        })

  }

  /**
   * Each non-empty result creates a new adapter and adds it to the view. The image and title lists
   * are built in the same order, so index i in each refers to the same icon. The header values
   * still reach the view when the icon list is empty.
   */
  fun getGrowValueDataResult(data: GrowValueBean) {
    if (data.iconList.size > 0) {
      list = data.iconList
      adapter = DrawableTopAdapter(
          context,
          list.mapTo(ArrayList()) { it.img },
          list.mapTo(ArrayList()) { it.title },
          ArrayList(),
          true,
          25f)
      mView.addAdapter(adapter)
    }
    mView.getGrowValue(data.growupNum, data.growupAll, data.vipImg)
  }

  /**
   * pos must index the list from the last growValue result. The title at that position picks the
   * target, and any title with an empty branch or no branch does nothing.
   */
  fun onItemClick(pos: Int) {
    when {
      list.size > 0 -> {
        when (list.map { it.title }[pos]) {
          "每日登录" -> {
          }
          "完善头像" -> {
            // The avatar task opens a route through ARouter. The WeChat, Alipay and nickname tasks
            // go through AppRoute.jumpToMineExtend, each with its own key.
            ARouter.getInstance().build("/youxuanvip/setting").navigation()
          }
          "绑定微信" -> {
            AppRoute.jumpToMineExtend("weixin")
          }
          "绑定支付宝" -> {
            AppRoute.jumpToMineExtend("updateAlipay")
          }
          "完善昵称" -> {
            AppRoute.jumpToMineExtend("nickName")
          }
          "引流人数" -> {
          }
          "订单数量" -> {
          }
        }
      }
    }
  }

  fun ppteam() {
    model.upteam()
        .compose(SimpleDataTransformer(bindToLifecycle()))
        .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
          override fun onNext(data: UserInfoBean) {
            super.onNext(data)
            // The user is stored before the view is notified, so any later
            // CommonDataManager.getUserInfo read sees the upgraded data.
            CommonDataManager.setUserInfo(data)
            mView.ppteam(data)
          }
        })
  }
}
