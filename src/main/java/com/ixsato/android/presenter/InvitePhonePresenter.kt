/*
 * Handles entering an invite: getClipboardString reads the last clipboard item and, if its trimmed
 * text matches RegexUtil's phone or invite-code pattern, shows it and looks up the matching user.
 * getInviteCodeUser reports that user to the view, or null on error. bindInviteCode stores the
 * returned user in CommonDataManager.userInfo before telling the view that binding succeeded.
 */
package com.ixsato.android.presenter

import android.content.ClipboardManager
import android.content.Context

import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.InvitePhoneContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.InvitePhoneModel
import com.ixsato.android.utils.RegexUtil
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class InvitePhonePresenter(
    private var mView: InvitePhoneContract.InvitePhoneViewI,
    private var context: Context?
) : BasePresenter<InvitePhoneContract.InvitePhoneViewI>(), InvitePhoneContract.InvitePhonePresenterI {
    private var model: InvitePhoneModel = InvitePhoneModel()

    /**
     * 获取复制信息
     */
    fun getClipboardString() {
        val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE)
        // A null context yields null here, and the is check smart-casts cmb so primaryClip can be
        // read.
        if (null != cmb && cmb is ClipboardManager) {
            val clipboard = cmb.primaryClip
            clipboard?.let {
                if (clipboard.itemCount > 0) {
                    // The item at itemCount - 1 is taken; for example, with three items the one at
                    // index 2 is read.
                    val item = clipboard.getItemAt(clipboard.itemCount - 1)
                    // Items that carry no text, such as URI or intent clips, give null text and
                    // are skipped.
                    item.text?.let {
                        val text = it.toString()
                        // Text is trimmed before matching and again for the view and the request,
                        // so surrounding whitespace never reaches either.
                        if (RegexUtil.regexPhone(text.trim()) || RegexUtil.regexInviteCode(
                                text.trim())) {
                            mView.showClipboardString(text.trim())
                            getInviteCodeUser(text.trim())
                        }
                    }
                }
            }
        }
    }

    /**
     * 通过剪贴板复制判断为邀请码
     */
    fun getInviteCodeUser(inviteCode: String) {
        model.getInviteCodeUser(inviteCode)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                override fun onNext(data: UserInfoBean) {
                    super.onNext(data)
                    mView.inviteUserInfoResult(data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed lookup still calls the view, with null, so the view hears back on
                    // failure as well as on success.
                    mView.inviteUserInfoResult(null)
                }
            })
    }

    fun bindInviteCode(inviteCode: String) {
        model.bindInviteCode(inviteCode)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                override fun onNext(data: UserInfoBean) {
                    super.onNext(data)
                    CommonDataManager.userInfo = data
                    mView.bindSuccess()
                }
            })
    }

}
