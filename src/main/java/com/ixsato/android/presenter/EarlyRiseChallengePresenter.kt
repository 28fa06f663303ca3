/*
 * Drives the early-rise challenge screen. Construction builds an image adapter over an empty list
 * and hands it to the view. getData fetches the index info, passes it to the view, keeps it in
 * `bean` and feeds its `rank3` into the adapter. punchCard signs the user up, then opens a dialog
 * built from the stored `bean` and refreshes through getData. The dialog's button later reads
 * `bean` to choose between a message and the pay page.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.adapter.EarlyChallengeImageAdapter
import com.ixsato.android.bean.EcWarSituationBean
import com.ixsato.android.bean.ErcIndexInfoBean
import com.ixsato.android.contract.EarlyRisingContract
import com.ixsato.android.dialog.ErcPunchcardDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.ErcModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * 早起挑战赛
 */
class EarlyRiseChallengePresenter
    (var context: Context, var mView: EarlyRisingContract.EarlyRisingViewI) : BasePresenter<EarlyRisingContract.EarlyRisingViewI>() {

    // Passed to the adapter in init; nothing else in this class touches it directly.
    private val imgList = ArrayList<EcWarSituationBean>()
    private val model: ErcModel = ErcModel()
    // Starts as a default instance, so punchCard and the dialog click can read fields before the
    // first getData result arrives.
    private var bean = ErcIndexInfoBean()
    private var imgAdapter: EarlyChallengeImageAdapter? = null

    init {
        imgAdapter =
            EarlyChallengeImageAdapter(context, imgList)
        // Runs during construction, so the view must already accept an adapter when this presenter
        // is created.
        mView.addAdapter(imgAdapter!!)
    }

    /**
     * 获取页面接口
     */
    fun getData() {
        model.ercIndexInfo()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object :
                SimpleObserver<ErcIndexInfoBean>(this, compositeDisposable) {
                override fun onNext(data: ErcIndexInfoBean) {
                    super.onNext(data)
                    mView.setInfoBean(data)
                    setData(data)
                }
            })
    }

    fun setData(data: ErcIndexInfoBean) {
        // Stored so later punch-card and dialog logic use the latest index info rather than the
        // data passed to them.
        bean = data
        imgAdapter?.update(data.rank3)
    }

    /**
     * 报名打卡
     */
    fun punchCard() {
        model.punchCard()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<String>(this, compositeDisposable) {
                override fun onNext(data: String) {
                    super.onNext(data)
                    // The String response is ignored; the dialog text comes from the last stored
                    // `bean`, or from default values if getData has not yet completed.
                    showPunchcardDialog(bean.applyMoney, bean.punchcardSucessText)
                    // Refetches so the view and `bean` reflect the state after signing up.
                    getData()
                }
            })
    }

    /**
     * 打卡成功弹窗
     */
    private var punchcardDialog: ErcPunchcardDialog? = null

    // `money` and `desc` reach the dialog only when it is first built; later calls reuse that
    // instance.
    fun showPunchcardDialog(money: String = "", desc: String = "") {
        if (punchcardDialog == null) {

            punchcardDialog = ErcPunchcardDialog(context, money, desc, click = {
                if (it) {
                    // Reads `bean` at click time, so it sees whatever getData stored most
                    // recently; a false click argument does nothing.
                    if (bean.nextApply == 1) {
                        showError("已报名下一期早起挑战")
                    } else mView.jumpPayPage()
                }
            })
        }
        // The dialog is shown only while `isRun` from the base presenter is true.
        if (isRun) punchcardDialog?.show()
    }
}
