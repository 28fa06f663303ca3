/*
 * Drives one time slot of a flash sale and hands two stacked adapters to the view. The first
 * adapter shows free or ended goods for flashsale_times, and the second shows paged sale goods.
 * init must run first: it builds the adapters in display order and starts both loads. Responses
 * fill the shared list and the item adapter, while page and isRefresh track which page the paged
 * list shows. Taps in either adapter fill userList from the tapped item and then open the robbed
 * dialog with it.
 */
package com.ixsato.android.presenter

import android.app.Activity
import android.content.Context

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.LtsItemAdapter
import com.ixsato.android.adapter.LtsListInactivityAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.contract.LitmitTimeSpikeContract
import com.ixsato.android.dialog.LtsRobbedDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.LTSModel
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class LTSItemPresenter(private var mView: LitmitTimeSpikeContract.LTSItemViewI,private var context: Context?,
                       private var activity: Activity?,private var flashsale_times: String) : BasePresenter<LitmitTimeSpikeContract.LTSItemViewI>(){

    private var adapter: LtsItemAdapter?=null
    private var inActivityAdapter: LtsListInactivityAdapter?=null
    private var robbedDialog: LtsRobbedDialog?=null
    /**
     * Guards init so the adapters are created and added to the view only once, even if init is
     * called again.
     */
    private var isInit=true
    private var page=1
    private var isRefresh=true
    private var model=LTSModel()
    /**
     * Backing list of the inactivity adapter. It is passed in at construction and refilled in
     * place by freeGoods, so the adapter and its tap callback see the same object.
     */
    private var list=ArrayList<GoodsInfoBean>()
    /**
     * Buyer list shown by the dialog. Each tap callback clears and refills it just before
     * showRobbedDialog reads it.
     */
    private var userList=ArrayList<UserInfoBean>()

    fun init(){
        if(isInit) {
            isInit = false
            if(context==null)return
            inActivityAdapter= LtsListInactivityAdapter(context!!,activity,LinearLayoutHelper(),list){
                // `it` is the tapped index into list. Clearing first keeps the users of a
                // previously tapped item out of the dialog.
                userList.clear()
                if(list.size>0&&list[it].user.size>0){
                    userList.addAll(list[it].user)
                }
                showRobbedDialog(list[it].flash_type)
            }
            mView.addAdapter(inActivityAdapter!!)
            // Places the second section 8 dp below the first, with 8 dp side margins on the split
            // colour background.
            val lp=LinearLayoutHelper()
            lp.bgColor= Util.getResColor(context,R.color.split)
            lp.marginTop=DisplayUtils.dp2px(context,8f)
            lp.marginLeft =DisplayUtils.dp2px(context,8f)
            lp.marginRight =DisplayUtils.dp2px(context,8f)
            adapter= LtsItemAdapter(context!!,activity,lp){ position, flashType ->
                userList.clear()
                // The item is looked up through adapter. This local `list` shadows the field and
                // holds only the tapped item's users.
                val list=adapter?.getItem(position)?.user
                if(list!=null&&list.size>0){
                    userList.addAll(list)
                }
                showRobbedDialog(flashType)
            }
            mView.addAdapter(adapter!!)
            freeGoods()
            refresh(true)
        }
    }

    fun freeGoods(){
        model.freeendgoods(flashsale_times)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable){
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        // An empty response leaves the earlier free goods on screen instead of
                        // clearing them.
                        if(data.list.size>0){
                            list.clear()
                            list.addAll(data.list)
                            inActivityAdapter?.update(list)
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                    }
                })
    }

    /**
     * Example: after two load-more calls page is 3; refresh(true) resets it to 1, while
     * refresh(false) requests page 4.
     */
    fun refresh(isRefresh: Boolean){
        this.isRefresh=isRefresh
        if(isRefresh){
            page=1
        }else{
            page++
        }
        model.flashsaleGoods(page,flashsale_times)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable){
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        if(data.list.size>0){
                            setData(data.list)
                        }else{
                            // `isRefresh` here is the method parameter. Undoing the increment on
                            // an empty or failed load-more makes the next attempt ask for the same
                            // page again: if page 4 fails, page drops back to 3 and the next call
                            // asks for 4.
                            if(!isRefresh)page--
                            mView.loadDataError()
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if(!isRefresh)page--
                        mView.loadDataError()
                    }
                })
    }

    /**
     * Reads the field set by the latest refresh call, so a refresh replaces the adapter items and
     * a load-more appends them.
     */
    fun setData(data: ArrayList<GoodsInfoBean>){
        mView.loadFinishData(isRefresh)
        if(isRefresh){
            adapter?.setDatas(data)

        }else{
            adapter?.addDatas(data)
        }
    }

    fun showRobbedDialog(flash_type: Int){
        if(context==null)return
        // A new dialog is built on every call, but it is shown and filled with userList only while
        // isRun is true.
        robbedDialog=LtsRobbedDialog(context!!,flash_type)
        if(isRun){
            robbedDialog?.show()
            robbedDialog?.update(flash_type,userList)
        }
    }
}
