/*
 * Drives the gold exchange screen. initView builds the adapter and loads a GoldBean. setData
 * stores it and selects the amount of the item marked active. onItemClick moves the selection, and
 * compareGold tells the view whether the user's integral covers ratio times that amount. extract
 * exchanges the selected amount, writes the returned integral into the cached user info, reloads
 * the screen data and shows the result dialog. The two dialogs only appear while isRun is true.
 */
package com.ixsato.android.presenter

import android.content.Context
import com.ixsato.android.adapter.GoldExchangeAdapter
import com.ixsato.android.bean.GoldBean
import com.ixsato.android.bean.MoneyBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.GoldExchangeContract
import com.ixsato.android.dialog.GoldExchangeDialog
import com.ixsato.android.dialog.GoldPromptDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.ixsato.android.model.MyGoldModel
import com.ixsato.android.utils.AppRoute
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * 金币兑换
 */
class GoldExchangePresenter(
    var context: Context,
    var mView: GoldExchangeContract.GoldExchangeViewI
) :
    BasePresenter<GoldExchangeContract.GoldExchangeViewI>() {
    /**
     * setData replaces this with the server's typeList. onItemClick then edits those same objects
     * and pushes them back to the adapter.
     */
    private var list: ArrayList<MoneyBean> = ArrayList()
    private var adapter: GoldExchangeAdapter? = null
    /**
     * The amount currently selected, sent by extract. It stays 0 until an active item is found.
     */
    private var num = 0

    private var bean : GoldBean = GoldBean()
    /**
     * 初始化界面
     * */
    fun initView() {
        // This must run before any setData call, or adapter?.update is skipped and the view never
        // receives the items.
        adapter = GoldExchangeAdapter(context, list)
        mView.getAdapter(adapter!!)
        getEcData()
    }

    /**
     * 兑换数据
     * */
    fun getEcData() {
        //请求数据
        MineModel().goldExtract().compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<GoldBean>(this, compositeDisposable) {
                override fun onNext(data: GoldBean) {
                    super.onNext(data)
                    setData(data)
                }
            })
    }

    /**
     * 设置界面
     * */
    fun setData(data: GoldBean) {
        bean = data
        mView.setBean(data)
        list = data.typeList
        adapter?.update(data.typeList)
        // The first item with active == 1 sets num. If no item is active, num keeps its previous
        // value and compareGold is not called.
        for (i in 0 until list.size) {
            if (list[i].active == 1) {
                num = list[i].num
                compareGold(bean.ratio,num)
                break
            }
        }
    }

    /**
     * item的点击
     * */
    fun onItemClick(pos: Int) {
        // Single selection: the tapped index gets active = 1 and every other item gets 0. A
        // position outside the list clears every item and leaves num unchanged.
        for (i in list.indices) {
            if (pos == i) {
                list[i].active = 1
                num = list[i].num
                compareGold(bean.ratio,num)
            } else {
                list[i].active = 0
            }
        }
        adapter?.update(list)
    }

    /**
     * 立即兑换
     * */
    fun extract() {
        // Requests an exchange of num. On success, the returned Int becomes the user's new
        // integral.
        MyGoldModel().extract(num).compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<Int>(this, compositeDisposable) {
                override fun onNext(data: Int) {
                    super.onNext(data)
                    CommonDataManager.exChangeGold = true
                    val info = CommonDataManager.getUserInfo()
                    info?.integral = data
                    CommonDataManager.setUserInfo(info)
                    // Reload so the list and the gold check reflect the new integral.
                    getEcData()

                    showExchangeDialog(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * 显示兑换结果
     * */
    fun showExchangeDialog(status : Boolean){
        val dialog = GoldExchangeDialog(context , status)
        // Dialogs are only shown while the presenter's isRun flag is set.
        if (isRun){
            dialog.show()
        }
    }

    /**
     * 提示框弹框
     * */
    fun showPromptDialog(){
        val dialog = GoldPromptDialog(context, bean.limitTips){
            AppRoute.jumpToMineExtend("rememberCenter")
        }
        if (isRun){
            dialog.show()
        }
    }

    /**
     * 对比拥有的金币（是否大于用户当前的）
     * */
    fun compareGold(ratio : Int , num : Int){
        // For example, ratio 100 and num 5 need 500; with integral 400 the view gets false, and
        // with 500 it gets true. Without cached user info the view is not told.
        var exChangeGold = ratio*num // 需要的钱
        if (CommonDataManager.getUserInfo()!=null){
            if (exChangeGold > CommonDataManager.getUserInfo()!!.integral){
                mView.setJudgeGold(false)
            }else{
                mView.setJudgeGold(true)
            }
        }
    }

}
