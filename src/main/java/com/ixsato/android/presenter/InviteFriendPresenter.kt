/*
 * Drives an invite screen: construction pushes the stored user's invite code to the view,
 * initDataResult fetches banner pictures, and invitePic requests an image URL for a chosen
 * picture. Each request is composed with SimpleDataTransformer bound to the lifecycle and observed
 * through SimpleObserver with the presenter's compositeDisposable. Results reach the view only
 * when the returned data is non-empty.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.text.TextUtils

import com.ixsato.android.banner.BannerViewHolder
import com.ixsato.android.banner.MZHolderCreator
import com.ixsato.android.bean.PicBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.InviteFriendContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class InviteFriendPresenter(private var mView: InviteFriendContract.InviteFriendViewI
                            , private var context: Context?) : BasePresenter<InviteFriendContract.InviteFriendViewI>(), InviteFriendContract.InviteFriendPresentI {
    private var model: MineModel = MineModel()

    /**
     * This runs at construction, so the code must already be in CommonDataManager.userInfo; a null
     * user or an empty code sends nothing.
     */
    init {
        val userBean = CommonDataManager.userInfo
        if (userBean != null && !TextUtils.isEmpty(userBean.invite_code)) {
            mView.inviteCode(userBean.invite_code)
        }
    }

    /**
     * 获取banner
     */
    fun initDataResult() {
        model.invite()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<ArrayList<PicBean>>(this, compositeDisposable) {
                override fun onNext(data: ArrayList<PicBean>) {
                    super.onNext(data)
                    if (data.size > 0) {
                        setBanner(data)
                    }
                }
            })
    }

    /**
     * 设置banner 数据
     */
    private fun setBanner(data: ArrayList<PicBean>) {
        // Without a context no holder can be built, so the view is not even told that loading
        // finished.
        if (context == null) {
            return
        }
        mView.loadFinishData(true)

        //banner
        val mHolderCreator = object: MZHolderCreator<BannerViewHolder> {
            override fun createViewHolder(): BannerViewHolder {
                return BannerViewHolder(context!!)
            }
        }
        // Each picture's pic field is copied in order, so bannerList index i matches data[i] for
        // the view.
        val bannerList = arrayListOf<String>()
        for ((index, bean) in data.withIndex()) {
            bannerList.add(bean.pic)
        }
        mView.setBanner(data, bannerList, mHolderCreator)
    }

    fun invitePic(pic_id: Int) {
        // The literal "invite" is sent alongside the picture id, and an empty returned string is
        // dropped without notice.
        model.invitepic(pic_id, "invite")
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<String>(this, compositeDisposable) {
                override fun onNext(data: String) {
                    super.onNext(data)
                    if (!TextUtils.isEmpty(data)) {
                        mView.getPicUrl(data)
                    }
                }
            })
    }
}
