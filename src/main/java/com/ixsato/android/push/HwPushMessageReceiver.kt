/*
 * Receives the push token given to this receiver and registers it with the IM SDK as its offline
 * push token, logging whether that worked; pushed messages go straight to the base receiver.
 */
package com.ixsato.android.push

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.huawei.hms.support.api.push.PushReceiver
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMOfflinePushToken

class HwPushMessageReceiver : PushReceiver() {

    override fun onPushMsg(context: Context?, msg: ByteArray?, extras: Bundle?): Boolean {
        return super.onPushMsg(context, msg, extras)
    }

    override fun onToken(context: Context?, token: String?, extras: Bundle?) {
        super.onToken(context, token, extras)
        // The token comes from the extras under "deviceToken", not from the token parameter, so
        // missing extras or a missing key pass null on.
        val deviceToken = extras?.getString("deviceToken")
        val offlinePushToken = TIMOfflinePushToken(5508L, deviceToken)
        TIMManager.getInstance().setOfflinePushToken(offlinePushToken,object :TIMCallBack{
            override fun onSuccess() {
                Log.e("-HwTIMTokenSuccess","---")
            }

            override fun onError(i: Int, s: String?) {
                Log.e("-HwTIMTokenError","code:$i   message:$s")
            }
        })
    }
}
