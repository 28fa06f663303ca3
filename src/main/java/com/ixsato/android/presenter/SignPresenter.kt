/*
 * Drives a sign-in screen by loading sign data, submitting the sign action and fetching share
 * content, all through SignModel. Each request follows the same path: show the shared loading
 * dialog, subscribe through SimpleDataTransformer bound to the lifecycle, then hide the dialog on
 * success or error. Sign data is loaded into a single adapter that is passed to the view, and the
 * sign action's result is passed to the view as an ad item. Share content is cached in shareBean
 * after its first successful fetch, so later share or save calls make no request.
 */
package com.ixsato.android.presenter

import android.app.Activity
import android.content.Context

import com.ixsato.android.adapter.SignItemAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.SignBean
import com.ixsato.android.contract.SignContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.dialog.ShareDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.SignModel
import com.ixsato.android.utils.SaveBitmapToFile
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class SignPresenter(private var mView: SignContract.ISignView, private var context: Context, private var activity: Activity) : BasePresenter<SignContract.ISignView>(), SignContract.ISignPresenter {
    private val model = SignModel()
    /**
     * The same adapter instance is kept for the presenter's lifetime; each reload replaces its
     * items instead of creating a new adapter.
     */
    private var signAdapter = SignItemAdapter(context)
    private var shareBean: ShareBean? = null
    /**
     * One dialog is shared by all three requests, and each show is guarded by isShowing so that a
     * request started while another is pending does not show it again.
     */
    private val loadingDialog = LoadingDialog(context)
    /**
     * Set to true only when loading sign data fails. Nothing in this class resets or reads it, so
     * its use is left to callers.
     */
    var requestData = false
    fun getSignData() {
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
        model.getSignData()
                .compose(SimpleDataTransformer<SignBean>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<SignBean>(this@SignPresenter, compositeDisposable) {
                    override fun onNext(data: SignBean) {//网络请求成功
                        super.onNext(data)
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        // The adapter is filled before the view receives it, together with the
                        // whole bean.
                        signAdapter.setDatas(data.list)
                        mView.bindSignData(signAdapter, data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        requestData = true
                    }
                })
    }

    fun sign() {
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
        model.sign()
                .compose(SimpleDataTransformer<AdItemBean>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<AdItemBean>(this@SignPresenter, compositeDisposable) {
                    override fun onNext(data: AdItemBean) {//网络请求成功
                        super.onNext(data)
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        // The view receives the AdItemBean that the sign request returns.
                        mView.getAdDataSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                    }
                })
    }

    fun shareData(id: String, isSaveBitmap: Boolean) {
        // Only the first successful call fetches. If the request fails, shareBean stays null, so
        // the next call tries again. Once the bean is cached, it is reused whatever id is passed.
        if (shareBean == null) {
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
            model.getGoodsShare(id, 0)
                    .compose(SimpleDataTransformer<ShareBean>(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<ShareBean>(this@SignPresenter, compositeDisposable) {
                        override fun onNext(data: ShareBean) {//网络请求成功
                            super.onNext(data)
                            if (loadingDialog.isShowing) {
                                loadingDialog.dismiss()
                            }
                            shareBean = data
                            // isSaveBitmap chooses between saving the picture to a file and
                            // opening the share dialog. Both paths take a one-item list that holds
                            // pic.
                            if (isSaveBitmap) {
                                SaveBitmapToFile(context).downBitmap(arrayListOf(data.pic))
                            } else {
                                ShareDialog(context, null, activity).show(arrayListOf(data.pic))
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            if (loadingDialog.isShowing) {
                                loadingDialog.dismiss()
                            }
                        }
                    })
        } else {
            // The cached path shows no loading dialog and sends no request.
            if (isSaveBitmap) {
                SaveBitmapToFile(context).downBitmap(arrayListOf(shareBean!!.pic))
            } else {
                ShareDialog(context, null, activity).show(arrayListOf(shareBean!!.pic))
            }
        }
    }
}
