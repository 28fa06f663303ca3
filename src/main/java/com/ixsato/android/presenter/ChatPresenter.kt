/*
 * Presenter that loads OftenQuickBean data and edits one saved phrase through ChatModel, then
 * passes each result to the ChatViewI. Both requests go through a lifecycle-bound
 * SimpleDataTransformer and a SimpleObserver tied to compositeDisposable. Chat login and
 * new-message broadcasts come from TencentChatPresenter, which calls loginSuccess here.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.contract.ChatContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.ChatModel
import com.tencent.qcloud.uikit.ixsato.bean.OftenQuickBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver

class ChatPresenter(var viewI: ChatContract.ChatViewI, context: Context) : TencentChatPresenter<ChatContract.ChatViewI>(context),
        ChatContract.ChatPresenterI {


    private val model = ChatModel()
    /**
     * A separate instance from the inherited loadingDialog, so an edit and a login each show and
     * dismiss their own dialog.
     */
    private val chatLoadingDialog = LoadingDialog(context)

    fun getData() {
        model.getTencentOftenQuick()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<OftenQuickBean>(this, compositeDisposable) {
                    override fun onNext(data: OftenQuickBean) {
                        super.onNext(data)
                        viewI.getDataSuccess(data)
                    }
                })
    }

    fun editOften(position: Int, often: String) {
        chatLoadingDialog.show()
        model.editOften(position, often)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<Boolean>(this, compositeDisposable) {
                    override fun onNext(data: Boolean) {
                        super.onNext(data)
                        // Passes back the text that was sent, not server data; the Boolean in data
                        // is not inspected here.
                        viewI.editOftenResult(true, often)
                        showError("修改成功！")
                        chatLoadingDialog.dismiss()
                    }

                    // On any request error the dialog is closed first, then the view gets false
                    // together with the same text it submitted.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        chatLoadingDialog.dismiss()
                        viewI.editOftenResult(false, often)
                    }
                })
    }

    /**
     * The parent calls this after a fresh chat login succeeds or when a session already exists; it
     * only relays to the view.
     */
    override fun loginSuccess() {
        viewI.loginSuccess()
    }
}
