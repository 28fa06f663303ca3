/*
 * Loads a PullSwitchModel from the server through getOpen and shows it in a vertical list. It also
 * labels msg_setting_opens 已开启 or 去开启 depending on AppUtils.isOpenNotification. The adapter is
 * built in initView around a default model, so initView must run before the request's onNext. That
 * callback swaps the loading view for the list and passes the received model to the adapter's
 * update. onResume recomputes the label each time, so it follows changes made in the settings
 * screen opened by msg_setting_open. RxView routes clicks on the back and open controls to
 * onClick.
 */
package com.ixsato.android.activity

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.adapter.MsgNotifySettingAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.PullSwitchModel
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.RxView
import kotlinx.android.synthetic.main.activity_msg_notify_setting.*

@Route(path = "/meiquan/msgNotifySetting")
class MsgNotifySettingActivity : BaseActivity(), RxView.Action1 {
    private lateinit var msgSettingAdapter: MsgNotifySettingAdapter
    private lateinit var appUtils: AppUtils
    // Starts as a default instance so the adapter can be built before the server answers; onNext
    // replaces it with the response model.
    private var pullSwitchModel = PullSwitchModel()
    private lateinit var manager: LinearLayoutManager //线性布局管理器

    override fun setContentView() {
        setContentView(R.layout.activity_msg_notify_setting)
    }

    override fun initData() {
        setData()
    }

    override fun initView() {
        appUtils = AppUtils
        manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        msg_setting_list.layoutManager = manager
        msgSettingAdapter = MsgNotifySettingAdapter(pullSwitchModel, this)
        msg_setting_list.adapter = msgSettingAdapter
        val loading = msg_setting_loadImage.drawable as AnimationDrawable
        loading.start()
    }

    override fun onResume() {
        super.onResume()
        //获取打开或者关闭消息通知设置
        if (appUtils.isOpenNotification(this)) msg_setting_opens.text = "已开启"
        else msg_setting_opens.text = "去开启"
    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, msg_setting_back, msg_setting_open)
    }

    override fun onClick(view: View) {
        when {
            view.id == msg_setting_back.id -> finish()
            view.id == msg_setting_open.id -> appUtils.jumpSetting(this)
        }
    }

    //消息通知设置
    private fun setData() {
        ServerApi.get().getOpen(object : CustomObserver<PullSwitchModel>(this) {
            override fun onNext(data: PullSwitchModel) {
                super.onNext(data)
                msg_setting_loadView.visibility = View.GONE
                msg_setting_list.visibility = View.VISIBLE
                pullSwitchModel = data
                msgSettingAdapter.update(pullSwitchModel)
            }

        })
    }
}
