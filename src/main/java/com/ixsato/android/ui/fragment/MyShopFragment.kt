/*
 * Shows the user's shop page: a banner carousel of poster images, an invite code and a shop link,
 * with buttons to open the link, copy it, or share a poster. initialize starts the loading
 * animation, sets up the banner and creates the presenter. createPresenter then binds that
 * presenter and uses mPresenter with !!, so initialize must have run first. The presenter sends
 * data back through setBanner, setInvite, openPage or showOpenDialog. The selected banner page
 * sets shareUrl for the share dialog, share callbacks and onResume close the share and loading
 * dialogs, and isRun keeps dialogs from showing after onDestroy.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.banner.BannerViewHolder
import com.ixsato.android.banner.MZBannerView
import com.ixsato.android.banner.MZHolderCreator
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.MyshopShareBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.MyShopContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.dialog.MyShopShareDialog
import com.ixsato.android.dialog.MyshopOpenDialog
import com.ixsato.android.presenter.MyShopPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class MyShopFragment : BaseTitleBarFragment(), MyShopContract.MyShopViewI, RxView.Action1,
    ViewPager.OnPageChangeListener, UMShareListener, RxView.OnItemLongClickFace {

    private var mPresenter: MyShopPresenter? = null
    /**
     * Shop link set by setInvite; the visit and copy actions do nothing while it is empty.
     */
    private var url: String = ""
    /**
     * Poster image for sharing: the image of the selected banner page, or on the first share the
     * first banner image if no page has been selected yet.
     */
    private var shareUrl: String = ""
    private var inviteNumber: String = ""
    private var list = ArrayList<String>() //轮播图路径
    private var dialog: MyShopShareDialog? = null
    private var loadingDialog: LoadingDialog? = null
    private var openDialog: MyshopOpenDialog? = null
    /**
     * Cleared in onDestroy; checked before showing dialogs that may be requested after the
     * fragment is destroyed.
     */
    private var isRun = true

    @SuppressLint("InflateParams")
    override fun getLayoutView() = layoutInflater.inflate(R.layout.fragment_my_shop, null)!!

    override fun createPresenter(presenter: MultiPresenter) {
        val array = arrayOf(mPresenter!! as BasePresenter<*>)
        presenter.bind(*array)
        // Called after bind, so the presenter is already bound when it starts on the view.
        mPresenter?.initView()
    }

    override fun initialize() {
        setTitle("我的商城")
        if (context != null) {
            val ivLoad = requireView().findViewById<ImageView>(R.id.loadImage)
            val anim = ivLoad.drawable as AnimationDrawable
            anim.start()
            requireView().findViewById<MZBannerView>(R.id.mvBanner)?.setIndicatorVisible(false)   //关闭指示器
            requireView().findViewById<MZBannerView>(R.id.mvBanner)?.setMargin(DisplayUtils.dp2px(context!!, 65f))   //设置轮播图两边边距
            // The presenter is created here, not in createPresenter, which only binds it.
            mPresenter = MyShopPresenter(context!!, this)
            loadingDialog = LoadingDialog(context!!)
        }
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this
            , requireView().findViewById(R.id.tvVisit)
            , requireView().findViewById(R.id.tvCopyLink)
            , requireView().findViewById(R.id.tvSharePoster))
        RxView.setOnItemLongClickListeners(this, requireView().findViewById(R.id.llInviteCode))
        requireView().findViewById<MZBannerView>(R.id.mvBanner).addPageChangeListener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            requireView().findViewById<TextView>(R.id.tvVisit) -> {
                // Visit opens the link through the same route as an ad item of type url.
                if (!TextUtils.isEmpty(url)) {
                    val bean = AdItemBean()
                    bean.types = "url"
                    bean.data = url
                    AppRoute.adJump(bean)
                }
            }
            requireView().findViewById<TextView>(R.id.tvCopyLink) -> {
                if (!TextUtils.isEmpty(url)) {
                    // The callback gets whether copying worked; only on success is the toast shown
                    // and the text recorded as the last clip string.
                    Util.copyString(context, url) {
                        if (it) {
                            toast("复制成功！")
                            CommonDataManager.setLastClipString(url)
                        }
                    }
                }
            }
            requireView().findViewById<TextView>(R.id.tvSharePoster) -> {
                val bean = MyshopShareBean()
                // With no page selected yet, falls back to the first banner image; with no banners
                // the bean gets no picture, and the dialog still opens after the toast.
                if (TextUtils.isEmpty(shareUrl)) {
                    if (list.size != 0) {
                        shareUrl = list[0]
                        bean.pic = shareUrl
                    } else {
                        toast("分享数据获取失败，请重试！")
                    }
                } else {
                    bean.pic = shareUrl
                }
                bean.title = "邀请好友"
                // The dialog runs this lambda to show the loading dialog, unless the fragment is
                // already destroyed.
                dialog = MyShopShareDialog(context!!, bean, context as Activity, this) {
                    if (isRun) {
                        loadingDialog?.show()
                    }
                }
                dialog?.show()
            }
        }
    }

    override fun onItemLongClick(view: View) {
        if (!TextUtils.isEmpty(inviteNumber)) {
            Util.copyString(context, inviteNumber) {
                if (it) {
                    toast("复制成功！")
                    CommonDataManager.setLastClipString(inviteNumber)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When the screen resumes, the share dialog's item listener is set again and the dialog is
        // made cancelable, and any loading dialog still up is closed.
        if (dialog != null) {
            dialog?.setItemClickListener()
            dialog?.setCancelable(true)
        }
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }
    }

    override fun setBanner(list: ArrayList<String>, create: MZHolderCreator<BannerViewHolder>) {
        // Kept so page selection and the share fallback index the same images the banner shows.
        this.list = list
        val mBanner = requireView().findViewById<MZBannerView>(R.id.mvBanner)
        mBanner?.setPages(list, create)
    }

    @SuppressLint("SetTextI18n")
    override fun setInvite(inviteCode: String, url: String) {
        inviteNumber = inviteCode
        val tvInvite = requireView().findViewById<TextView>(R.id.tvInvite)
        tvInvite?.text = "我的邀请码：$inviteCode"
        this.url = url
    }

    override fun showOpenDialog() {
        // The shop content is hidden before the dialog appears.
        isOpenShow(false)
        openDialog = MyshopOpenDialog(context!!)
        if (isRun) {
            openDialog?.show()
        }
        // Dismissing the dialog finishes the whole activity; the listener is attached even when
        // isRun is false and the dialog was never shown.
        openDialog?.setOnDismissListener {
            if (activity != null) {
                activity?.finish()
            }
        }
    }

    override fun openPage() {
        isOpenShow(true)
    }

    private fun isOpenShow(openShow: Boolean) {
        if (openShow) {
            requireView().findViewById<LinearLayout>(R.id.llContent)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llContent)?.visibility = View.GONE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Example: with three images, swiping to page 2 sets shareUrl to list[2], so the shared poster
     * matches the visible slide.
     */
    override fun onPageSelected(position: Int) {
        if (list.size != 0) {
            shareUrl = list[position]
        }
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        loadAnimation()
    }

    override fun loadDataError() {
        super.loadDataError()
        loadAnimation()
    }

    /**
     * Used by both the finish and error paths; it only acts while loadView is visible, so a second
     * call changes nothing.
     */
    private fun loadAnimation() {
        if (requireView().findViewById<LinearLayout>(R.id.loadView) != null) {
            if (requireView().findViewById<LinearLayout>(R.id.loadView)?.visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.loadView)?.visibility = View.GONE
                val ivLoad = requireView().findViewById<ImageView>(R.id.loadImage)
                val anim = ivLoad.drawable as AnimationDrawable
                anim.stop()
            }
        }
    }

    /**
     * Success, cancel and error of a share all close both the share dialog and the loading dialog.
     */
    override fun onResult(p0: SHARE_MEDIA?) {
        dissmissDialog()
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
        dissmissDialog()
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        dissmissDialog()
    }

    override fun onStart(p0: SHARE_MEDIA?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
    }

    /**
     * Each dialog is dismissed only if it exists and is currently showing.
     */
    fun dissmissDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog?.dismiss()
            }
        }
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }
    }
}
