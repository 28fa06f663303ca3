/*
 * Drives a payment-option screen. It gives the view an adapter over the shared payment list and
 * marks one option active when tapped. It then submits the active option's num to the model's
 * ecApply. The call's type decides what happens on success: type 0 writes the returned money into
 * the stored user info and shows a success page, while type 1 opens the returned pay URL. Both
 * finish the page.
 */
package com.ixsato.android.presenter

import android.content.Context
import com.ixsato.android.adapter.EcPaymentAdapter
import com.ixsato.android.bean.ErcResultBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.EarlyRisingContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.ErcModel
import com.ixsato.android.utils.AppRoute
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class ErcPaymentPresenter(
    var context: Context,
    var mView: EarlyRisingContract.ErcPaymentViewI
) : BasePresenter<EarlyRisingContract.ErcPaymentViewI>() {
    private var list: ArrayList<ScreenItemBean> = arrayListOf()
    private var choice = ""
    private val model = ErcModel()
    /**
     * Built over the initial empty list; getData then pushes the shared list into it through
     * update.
     */
    private var paymentAdapter: EcPaymentAdapter? = EcPaymentAdapter(context, list)

    init {
        mView.addAdapter(paymentAdapter!!)
        getData()
    }

    fun getData() {
        list = CommonDataManager.ecPaymentList
        paymentAdapter?.update(list)
    }

    /**
     * Only the item at pos ends up active; a pos outside the list leaves every item inactive.
     */
    fun onItemClick(pos: Int) {
        list.forEachIndexed { index, screenItemBean ->
            screenItemBean.active = pos == index
        }
        paymentAdapter?.update(list)
    }

    /**
     * If no item is active, choice keeps its previous value, which is empty at start and after
     * each success.
     */
    fun skipPayment(type: Int) {
        for (item in list) {
            if (item.active) {
                choice = item.num.toString()
                break
            }
        }

        ecApply(type)
    }


    fun ecApply(type: Int) {
        model.ecApply(choice, type)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<ErcResultBean>(this, compositeDisposable) {
                override fun onNext(data: ErcResultBean) {
                    super.onNext(data)
                    // Cleared only on success; after an error the last choice stays set for the
                    // next attempt.
                    choice=""
                    // Any type other than 0 or 1 only clears choice and leaves the page open.
                    if(type==0){
                        // With no stored user info the handler returns here, so neither the
                        // success page nor finishPage is reached.
                        val uif = CommonDataManager.getUserInfo() ?: return
                        uif.money=data.money
                        CommonDataManager.setUserInfo(uif)
                        mView.jumpSuccessPage()
                        mView.finishPage()
                    }else if(type==1){
                        AppRoute.jumpToUrl(data.payurl,"早起挑战报名")
                        mView.finishPage()
                    }

                }
            })

    }



}
