/*
 * Handles the push receiver's callbacks. Notification clicks and arrivals are only logged, and
 * other messages go to the base class. A successful "register" command result hands its first
 * argument to the IM SDK as the offline push token, and the outcome is logged.
 */
package com.ixsato.android.push

import android.content.Context
import android.util.Log

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMOfflinePushToken
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class MiPushBroadcast : PushMessageReceiver() {

    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
        super.onReceivePassThroughMessage(context, message)
    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageClicked(context, message)
        Log.e("---xiaomiBroadcast","onNotificationMessageClicked")
    }

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageArrived(context, message)
        Log.e("---xiaomiBroadcast","onNotificationMessageArrived")
    }

    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        super.onCommandResult(context, message)
    }

    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        super.onReceiveRegisterResult(context, message)
        val command = message?.command
        val arguments = message?.commandArguments
        // Each argument is taken only when the list has enough entries, so a null or empty list
        // yields null instead of an index error.
        val cmdArg1 = if (arguments != null && arguments.size > 0) arguments!![0] else null
        val cmdArg2 = if (arguments != null && arguments!!.size > 1) arguments!![1] else null
        Log.e("---TIMTokenCommit",cmdArg1.toString())
        if ("register" == command) {
            // Only a result code of 0 registers the token. A null message also fails this check,
            // because the safe call yields null.
            if (message?.resultCode == 0L) {
                val offlinePushToken =
                    TIMOfflinePushToken(5504L, cmdArg1)
                TIMManager.getInstance().setOfflinePushToken(offlinePushToken, object : TIMCallBack {
                    override fun onError(i: Int, s: String?) {
                        Log.e("---TIMTokenCommitError", "code:$i   message:$s")
                    }

                    override fun onSuccess() {
                        Log.e("----TIMTokenSuccess", "---")
                    }
                })
            }
        }
    }

}
