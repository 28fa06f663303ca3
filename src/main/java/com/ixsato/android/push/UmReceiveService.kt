/*
 * Handles two kinds of intents on the IntentService worker thread. A push message carries its JSON
 * in body. It is parsed, reduced to a PullReceivedBean and posted as a notification whose tap
 * sends ACTION_OPEN back to this service. The open intent stores that bean's JSON in
 * CommonDataManager and brings MainActivity to the front.
 */
package com.ixsato.android.push

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.google.gson.Gson
import com.ixsato.android.R
import com.ixsato.android.bean.PullReceivedBean
import com.ixsato.android.bean.PushReceivedBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.ui.activity.MainActivity

/**
 * 推送消息：PushMessageService 收到的友盟消息（body 为消息 JSON）显示为通知；点击通知记下消息的跳转并打开首页，
 * 首页（MainPresenter.pullJump）再经 appAdManager 打开消息指向的页面
 */
class UmReceiveService : IntentService("UmReceiveService") {

    override fun onHandleIntent(intent: Intent?) {
        intent ?: return
        if (intent.action == ACTION_OPEN) {
            CommonDataManager.setPullModel(intent.getStringExtra("pullModel") ?: "")
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
            return
        }
        // A missing body, or JSON that parses to null, ends the work without a notification.
        val body = intent.getSerializableExtra("body")?.toString() ?: return
        val msg = Gson().fromJson(body, PushReceivedBean::class.java) ?: return
        val pull = PullReceivedBean(msg.body.text, msg.extra.msgtype, msg.msg_id).apply {
            title = msg.body.title
            types = msg.extra.types
            data = msg.extra.data
        }
        val open = Intent(this, UmReceiveService::class.java).setAction(ACTION_OPEN).putExtra("pullModel", Gson().toJson(pull))
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists has no effect, so repeating this for each
            // message is harmless.
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "消息通知", NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The message ID's hash serves as both the request code and the notification ID, so each
        // message gets its own intent and notification. A repeated ID replaces the earlier
        // notification, and FLAG_UPDATE_CURRENT refreshes its extras.
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.mipmap.icon_msg_system_notify)
            .setContentTitle(msg.body.title)
            .setContentText(msg.body.text)
            .setTicker(msg.body.ticker)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getService(this, msg.msg_id.hashCode(), open, PendingIntent.FLAG_UPDATE_CURRENT))
            .build()
        manager.notify(msg.msg_id.hashCode(), notification)
    }

    companion object {
        private const val ACTION_OPEN = "com.ixsato.android.push.OPEN"
        private const val CHANNEL = "push"
    }
}
