/*
 * Shows the MessageModel list returned by getNewOne in a vertical RecyclerView, with a loading
 * animation, a banner tied to AppUtils.isOpenNotification, and a no-message panel that retries on
 * tap. initView must run before the request's onNext, because the callback writes through the
 * lateinit adapter. It must also run before onResume, which reads appUtils. RxView routes clicks
 * on the five controls to onClick, which dispatches by view id. On error the list is hidden and
 * the panel is shown; tapping the panel reverses that and repeats the request.
 */
package com.ixsato.android.activity

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.MessageAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.MessageModel
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.RxView
import kotlinx.android.synthetic.main.activity_message_center.*

@Route(path = "/meiquan/msgCenter", extras = 1)
class MessageCenterActivity : BaseActivity(), RxView.Action1 {

    // Reassigned rather than mutated when a non-empty response arrives, so the new list reaches
    // the adapter only through update.
    private var msgList = ArrayList<MessageModel>()
    private lateinit var msgAdapter: MessageAdapter
    private lateinit var manager: LinearLayoutManager
    private lateinit var appUtils: AppUtils

    override fun setContentView() {
        setContentView(R.layout.activity_message_center)
    }

    override fun initData() {
        getMsgList()
    }

    override fun initView() {
        val loadImage = findViewById<ImageView>(R.id.loadImage)
        val loading = loadImage.drawable as AnimationDrawable
        loading.start()
        manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        msg_list.layoutManager = manager
        msgAdapter = MessageAdapter(msgList, this@MessageCenterActivity)
        msg_list.adapter = msgAdapter
        appUtils = AppUtils
    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, msg_setting, msg_open, msg_cancel, msg_back, msg_llNoMessage)
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume, so the banner follows any change made while the settings
        // screen opened by msg_open was in front.
        if (appUtils.isOpenNotification(this)) msg_open_ll.visibility = View.GONE
        else msg_open_ll.visibility = View.VISIBLE
    }

    override fun onClick(view: View) {
        when {
            view.id == msg_setting.id -> //消息通知设置
                ARouter.getInstance().build("/meiquan/msgNotifySetting").navigation()
            view.id == msg_open.id -> //去开启
                appUtils.jumpSetting(this)
            view.id == msg_cancel.id -> //取消
                msg_open_ll.visibility = View.GONE
            view.id == msg_back.id -> finish()
            view.id == msg_llNoMessage.id -> {
                msg_llNoMessage.visibility = View.GONE
                msg_list.visibility = View.VISIBLE
                getMsgList()
            }
        }
    }

    //消息获取
    fun getMsgList() {
        ServerApi.get().getNewOne(object : CustomObserver<ArrayList<MessageModel>>(this) {
            override fun onNext(data: ArrayList<MessageModel>) {
                super.onNext(data)
                if (msg_loadView.visibility == View.VISIBLE) {
                    msg_loadView.visibility = View.GONE
                }
                // An empty response keeps the current items and does not show the no-message
                // panel; only onError shows it.
                if (data.size != 0) {
                    msgList = data
                    msgAdapter.update(msgList)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                msg_llNoMessage.visibility = View.VISIBLE
                msg_list.visibility = View.GONE
            }
        })
    }
}
