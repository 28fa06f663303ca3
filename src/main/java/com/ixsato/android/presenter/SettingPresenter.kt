/*
 * Drives a settings screen: clearing the image cache, replacing the avatar, linking or unlinking a
 * WEIXIN account, Alibc login and a privacy switch. Avatar changes start from PhotoDialog, whose
 * callbacks launch PhotoUtil with request codes 1 and 2; takePhotoes and cellPhotos then take the
 * resulting image, save it to a file and upload it. Every request that returns a UserInfoBean
 * stores it in CommonDataManager.userInfo, so the cached profile follows each server change.
 */
package com.ixsato.android.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.ixsato.android.R
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.SettingContract
import com.ixsato.android.dialog.AlibcLoginDialog
import com.ixsato.android.dialog.CommonDialog
import com.ixsato.android.dialog.PhotoDialog
import com.ixsato.android.face.DialogClickFace
import com.ixsato.android.face.PhotoFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.SettingModel
import com.ixsato.android.model.UploadImgModel
import com.ixsato.android.utils.AlibcUtils
import com.ixsato.android.utils.FileSizeUtil
import com.ixsato.android.utils.PhotoUtil
import com.ixsato.android.utils.SaveBitmapToFile
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File

class SettingPresenter(
    internal var mView: SettingContract.SettingViewI,
    private var context: Context,
    private var photoUtil: PhotoUtil
) : BasePresenter<SettingContract.SettingViewI>(),
    SettingContract.SettingPresenterI,
    PhotoFace,
    DialogClickFace {
    /**
     * Built only in bindWeixins when an account is already linked, with this presenter as its
     * click listener, so its buttons reach clickOk and clickCancel.
     */
    private lateinit var commDialog: CommonDialog
    private var alibcDialog: AlibcLoginDialog = AlibcLoginDialog(context, mView)
    private var model: SettingModel = SettingModel()

    /**
     * Deletes the directory at SaveBitmapToFile.path, measures it again with unit argument 3 and
     * shows the result with an " M" suffix; if deleteFile returns false the shown size is left as
     * it was.
     */
    fun cleanCache() {
        val cache = File(SaveBitmapToFile.path)
        val delete = FileSizeUtil.deleteFile(cache)
        if (delete) {
            val fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(SaveBitmapToFile.path, 3)
            mView.fileSize("$fileOrFilesSize M")
        }
    }

    fun updateAvatar() {
        PhotoDialog(context, this).show()
    }

    override fun takePhoto() {
        photoUtil.takePhoto(1)
    }

    override fun cellPhoto() {
        photoUtil.callPhoto(2)
    }

    fun takePhotoes() {
        if (photoUtil.takePhoto != null) {
            uploadHeadImg(photoUtil.takePhoto!!)
        }
    }

    fun cellPhotos(data: Intent) {
        // getCallPhoto is called twice with the same intent, once for the null check and once to
        // get the bitmap for upload.
        if (photoUtil.getCallPhoto(data) != null) {
            uploadHeadImg(photoUtil.getCallPhoto(data)!!)

        }
    }

    //上传头像
    private fun uploadHeadImg(bitmap: Bitmap) {

        val file: File? = SaveBitmapToFile(context).saveBitmaps(bitmap)
        // When the bitmap can't be written to a file, an error is shown and no upload starts.
        if (file == null) {
            showError("上传失败，请重试")
            return
        }

        with(UploadImgModel()) {
            uploadUserHeader(file, object : SimpleObserver<String>(this@SettingPresenter, compositeDisposable) {
                override fun onNext(data: String) {
                    super.onNext(data)
                    // The returned string becomes headimg of the cached user when one exists, and
                    // that same object is assigned back; the view receives the string even when no
                    // user is cached.
                    with(CommonDataManager.userInfo) {
                        if (null != this) {
                            headimg = data
                        }
                        CommonDataManager.userInfo = this
                    }
                    mView.updateHeader(data)
                }
            })
        }
    }

    fun bindWeixins(activity: Activity, listeren:UMAuthListener) {
        // Does nothing when no user is cached; with no union_id it starts WEIXIN authorization
        // that reports to the given listener, otherwise it asks for confirmation through
        // commDialog.
        if (CommonDataManager.userInfo!=null){
            if (CommonDataManager.userInfo!!.union_id == null) {
                UMShareAPI.get(context).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN,listeren);
            } else {
                var desc=context.getString(R.string.weixinDesc)
                val cancel=context.getString(R.string.weixinCancel)
                val ok=context.getString(R.string.weixinOk)
                commDialog = CommonDialog(context,desc, cancel,ok, this, 0)
                commDialog.show()
            }
        }
    }

    fun bindWeixin(data: String) {
        // data is passed to bindWX as given; on success the returned user replaces the cache and
        // the view is told the account is linked.
        model.bindWX(data).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {

            override fun onNext(data: UserInfoBean) {
                super.onNext(data)
                CommonDataManager.userInfo = data
                mView.updataWx(true)
            }
        })
    }

    override fun clickOk() {}

    /**
     * The unlink request runs from clickCancel, not clickOk; the returned user replaces the cache
     * and the view shows the account as unlinked.
     */
    override fun clickCancel() {

        model.untyingWx().compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
            override fun onNext(data: UserInfoBean) {
                super.onNext(data)
                CommonDataManager.userInfo = data
                mView.updataWx(false)
            }
        })
    }

    fun alibcLogin() {
        // When already logged in, alibcDialog is shown instead of a new login; otherwise the
        // callback flag decides, and on success the session nick, or an empty string when session
        // or nick is null, goes to the view.
        if (AlibcUtils.isLogin()) {
            alibcDialog.show()
        } else {
            AlibcUtils.showLogin { b, errMsg ->
                if (b) {
                    showError("登录成功")
                    var session = AlibcLogin.getInstance()?.session
                    mView.updataTb(session?.nick ?: "")
                } else {
                    showError("登录授权失败， 请卸载手机淘宝从新安装，即可解决！")
                }
            }
        }

    }
    fun openPrivacy(isOpen:Boolean){
        // The switch is sent as 1 for on and 0 for off; unlike the other requests here, this
        // observer is built without compositeDisposable.
        model.setPrivacy(if(isOpen) 1 else 0).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object :SimpleObserver<UserInfoBean>(this){

            override fun onNext(data: UserInfoBean) {
                super.onNext(data)
                CommonDataManager.userInfo=data
                showError("设置成功")
            }
        })
    }
}
