/*
 * Runs the invite-friend screen, which has a banner of share pictures with an "n/total" counter,
 * the user's invite code with a copy button, and a share button. initialize builds the presenter,
 * createPresenter binds it, and initRequestData asks it for data. The presenter answers through
 * inviteCode and setBanner. Tapping share sends the selected picture's id to the presenter, whose
 * getPicUrl reply opens a share dialog; this fragment is that dialog's share listener, and
 * onResult closes the dialog. The loading animation starts in initialize and stops on either
 * loadFinishData or loadDataError. isRun turns false in onDestroyView and stops later dialog work.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.banner.BannerViewHolder
import com.ixsato.android.banner.MZBannerView
import com.ixsato.android.banner.MZHolderCreator
import com.ixsato.android.bean.PicBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.InviteFriendContract
import com.ixsato.android.dialog.InviteShareDialog
import com.ixsato.android.presenter.InviteFriendPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class InviteFriendFragment :BaseTitleBarFragment(),InviteFriendContract.InviteFriendViewI, RxView.Action1, ViewPager.OnPageChangeListener, UMShareListener{
    private var mPresenter : InviteFriendPresenter? = null
    /**
     * Banner page strings; data holds the matching PicBean at the same index, and onClick reads
     * data[position] on that assumption.
     */
    private var list = ArrayList<String>()
    private var data = ArrayList<PicBean>()
    private var position = 0
    /**
     * Sent with the share request; it keeps its last value (0 at first) when there are no banner
     * pages.
     */
    private var pic_id =0
    /**
     * Assigned only in showDialog; onResult reads it.
     */
    private lateinit var shareDialog : InviteShareDialog
    /**
     * Set by the inviteCode callback; the copy button copies whatever it holds at that moment.
     */
    private var inviteNumber = ""
    var isRun = true

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white,true)
        return layoutInflater.inflate(R.layout.fragment_invite_friend, null)
    }

    /**
     * mPresenter is created in initialize, so initialize must run before this or the !! throws.
     */
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.initDataResult()
    }

    override fun initialize() {
        setTitle("邀请好友")
        // Leaves without starting the animation or creating the presenter when there is no
        // context; the context!! below relies on this check.
        getContext()?:return
        val animationDrawable = view?.findViewById<ImageView>(R.id.loadImage)?.drawable
        (animationDrawable as AnimationDrawable).start()
        view!!.findViewById<MZBannerView>(R.id.banners).setIndicatorVisible(false)
        mPresenter = InviteFriendPresenter(this,context!!)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this,view!!.findViewById<LinearLayout>(R.id.llMore),view!!.findViewById<TextView>(R.id.tvShare),view!!.findViewById<LinearLayout>(R.id.llCopy))
        view!!.findViewById<MZBannerView>(R.id.banners).addPageChangeListener(this)
    }

    override fun onClick(v: View) {
        // v is compared with each freshly looked-up view, so a branch runs only when v equals that
        // view.
        when(v){
            view!!.findViewById<LinearLayout>(R.id.llMore)->{
                (activity as? MineExtendActivity)?.pushFragmentToBackStack(ThemeFragment::class.java,null)
            }
            view!!.findViewById<TextView>(R.id.tvShare)->{
                if (list.size>0){
                    pic_id = data[position].pic_id
                }
                // The presenter's reply arrives in getPicUrl, which shows the share dialog.
                mPresenter?.invitePic(pic_id)//邀请好友
            }
            view!!.findViewById<LinearLayout>(R.id.llCopy)->{//复制邀请码
                // The callback records the string as the last clipboard value whether or not the
                // copy worked; the toast appears only on success.
                Util.copyString(context,inviteNumber) { success ->
                    CommonDataManager.setLastClipString(inviteNumber)
                    if (success) toast("复制成功") }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun inviteCode(inviteCode: String) {//我的邀请码
        inviteNumber = inviteCode
        view!!.findViewById<TextView>(R.id.tvInviteNum)?.text = "我的邀请码:$inviteCode"
    }

    override fun setBanner(
        data: ArrayList<PicBean>,
        list: ArrayList<String>,
        create: MZHolderCreator<BannerViewHolder>
    ) {
        this.data = data
        this.list = list
        view!!.findViewById<MZBannerView>(R.id.banners)?.setPages(list, create)
        // The counter starts at the first page, e.g. three pictures show "1/3".
        setSelect(1, list.size)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * position is zero-based and the counter is one-based, so index 2 of 4 pages shows "3/4". The
     * counter is left alone until setBanner has supplied pages.
     */
    override fun onPageSelected(position: Int) {
        this.position = position
        if (list.size != 0){
            setSelect(position + 1, list.size)
        }
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        loadAnimation()
    }

    override fun loadDataError() {//请求失败
        super.loadDataError()
        loadAnimation()
    }

    /**
     * The overlay is hidden only while it is still visible, so a second call from the success or
     * error path does nothing.
     */
    private fun loadAnimation(){//加载动画
        if (view!!.findViewById<LinearLayout>(R.id.loadView) != null){
            val linearLayout = view!!.findViewById<LinearLayout>(R.id.loadView)
            if (linearLayout.visibility == View.VISIBLE){
                val animationDrawable = view!!.findViewById<ImageView>(R.id.loadImage).drawable
                (animationDrawable as AnimationDrawable).stop()
                view!!.findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
            }
        }
    }

    /**
     * Builds e.g. "2<font color='#8b8b8b'>/5</font>", so that "/total" gets its own color when
     * formatHtml renders it.
     */
    private fun setSelect(position: Int, total: Int) {//选中第几张图片显示
        val showText = "/$total"
        var showString = "<font color='#8b8b8b'>$showText</font>"
        showString = "$position$showString"
        view!!.findViewById<TextView?>(R.id.tvSelect)?.text = Util.formatHtml(showString)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isRun = false
    }

    override fun onResult(p0: SHARE_MEDIA?) {
        if (isRun){
            // The dialog is dismissed only while the view is alive and the dialog is actually
            // showing.
            if (shareDialog.isShowing){
                shareDialog.dismiss()
            }
        }
    }

    override fun getPicUrl(data: String) {
        showDialog(data)
    }

    private fun showDialog(data: String) {
        if (isRun){
            val share = ShareBean()
            share.pic = data
            // A new dialog is made for each picture URL, with this fragment as its
            // UMShareListener.
            shareDialog = InviteShareDialog(context!!,share,activity!!,this)
            shareDialog.show()
        }

    }

    override fun onStart(p0: SHARE_MEDIA?) {

    }

    override fun onCancel(p0: SHARE_MEDIA?) {
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
    }
}
