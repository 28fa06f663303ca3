/*
 * Shows the message center screen. initialize builds a MsgPresenter, createPresenter hands it to
 * the framework, and initRequestData asks it to refresh. The view methods declared by
 * MsgContract.MsgViewI attach the list adapter, report finished or failed loads, toggle the
 * notification prompt and open a notification detail screen. loadAnimation and noData switch
 * between the loading, empty and list states. RxView routes clicks to onClick, which pushes
 * settings or detail fragments onto the hosting MsgActivity's back stack.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.MsgAdapter
import com.ixsato.android.contract.MsgContract
import com.ixsato.android.presenter.MsgPresenter
import com.ixsato.android.ui.activity.MsgActivity
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import kotlinx.android.synthetic.main.fragment_msg.*

class MsgFragment : BaseTitleBarFragment(),MsgContract.MsgViewI, RxView.Action1 {

    // Stays null until initialize runs with a non-null context.
    private var mPresenter: MsgPresenter? = null

    @SuppressLint("InflateParams")
    override fun getLayoutView():View  {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_msg, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // The !! throws if initialize has not yet assigned mPresenter, for example when context
        // was null there, so initialize must run first.
        presenter.bind(mPresenter!!)

    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.refresh()
    }

    override fun initialize() {
        setTitle("消息中心")
        (loadImage.drawable as AnimationDrawable).start()
        // The loading animation starts before this check, so it runs even when no presenter is
        // created; loadAnimation stops it later.
        if (context != null) {
            mPresenter = MsgPresenter(this, context!!)

            // Resizes the settings icon to 18dp square by changing its existing layout params and
            // assigning them back, so the new size takes effect.
            titleHeaderBar.rightImageView.apply {
                val t1 = this.layoutParams
                t1.height = DisplayUtils.dp2px(this@MsgFragment.context,18f)
                t1.width = DisplayUtils.dp2px(this@MsgFragment.context,18f)
                layoutParams = t1
            }
            titleHeaderBar.setRightImageView(R.mipmap.icon_msg_setting)
            titleHeaderBar.rightImageView.contentDescription = "设置"
        }
    }


    override fun setEvent() {
        super.setEvent()
        // A single listener covers the settings icon, the enable and dismiss buttons of the
        // notification prompt, and the empty-state view used to retry.
        RxView.setOnClickListeners(this, titleHeaderBar.rightImageView, tvOpen,tvCancel,llNoData)
    }

    override fun onClick(view: View) {
        when(view) {
            // The cast means this fragment must be hosted by MsgActivity; any other host throws
            // ClassCastException.
            titleHeaderBar.rightImageView -> {
                activity?.run {
                    (this as MsgActivity).pushFragmentToBackStack(MsgSettingFragment::class.java,null)
                }
            }

            tvOpen ->{
                mPresenter?.jumpSetting()
            }
            tvCancel ->{
                isOpenNotify(View.GONE)
            }
            // Hides the empty state and shows the list again before retrying the refresh.
            llNoData ->{
                noData(false)
                mPresenter?.refresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the notification prompt is checked again each time the user
        // comes back to this screen.
        mPresenter?.isOpenNotify()
    }


    override fun addAdapter(manager: LinearLayoutManager,adapter: MsgAdapter) {
        msgList?.layoutManager = manager
        msgList?.adapter = adapter


    }


    override fun hasNewMessage() {

    }

    // isOpen is used directly as the visibility of llOpen, so callers pass View constants such as
    // the View.GONE sent by the dismiss button.
    override fun isOpenNotify(isOpen: Int) {
        llOpen?.visibility = isOpen

    }

    // Any finished load, refresh or not, hides the spinner and shows the list.
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        loadAnimation()
        noData(false)
    }

    override fun loadDataError() {
        super.loadDataError()
        loadAnimation()
        noData(true)
    }
    // Hides the loading view and stops its animation only while it is still visible, so calls
    // after the first do nothing.
    private fun loadAnimation(){
        if (loadView!=null){
            if (loadView.visibility == View.VISIBLE){
                loadView.visibility = View.GONE
                (loadImage.drawable  as AnimationDrawable).stop()

            }

        }
    }

    // true shows the empty-state layout in place of the list, and false does the reverse.
    private fun noData(isNo:Boolean){
        if (isNo){
            llNoData?.visibility = View.VISIBLE
            msgList?.visibility = View.GONE
        }else{
            llNoData?.visibility = View.GONE
            msgList?.visibility = View.VISIBLE

        }
    }

    /**
     * 跳转到系统通知
     */
    override fun jumpSystemNotify(type: String,title:String) {
        // Both values go into the Bundle under the keys "type" and "titles", the same keys that
        // MsgNotifyFragment.onEnter reads.
        activity?.run {
            val bundle = Bundle().apply {
                putString("type",type)
                putString("titles",title)
            }
            (this as MsgActivity).pushFragmentToBackStack(MsgNotifyFragment::class.java, bundle)
        }
    }


}
