/*
 * Registers MiPush at startup and binds or unbinds the current uid as a Umeng push alias of type
 * ypkb. The results of alias calls are only logged.
 */
package com.ixsato.android.utils

import android.content.Context
import android.util.Log

import com.ixsato.android.common.CommonDataManager
import com.umeng.message.PushAgent
import com.xiaomi.mipush.sdk.MiPushClient

/**
 * 推送：初始化，登录后绑定uid别名，退出登录解绑
 */
object PushUtils {
    fun initPush(context: Context) {
        MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
        // Only a logged-in user (uid not 0) gets an alias at startup.
        if (CommonDataManager.uid != 0) registerPush(context)
    }

    fun registerPush(context: Context) {
        PushAgent.getInstance(context).addAlias(CommonDataManager.uid.toString(), "ypkb") { isSuccess, message -> Log.e("推送uid绑定", "" + message) }
    }

    fun deleteAlias(context: Context) {
        // The uid is read at call time, so this removes the alias for whichever uid is current.
        PushAgent.getInstance(context).deleteAlias(CommonDataManager.uid.toString(), "ypkb") { isSuccess, message -> Log.e("推送uid解绑", "" + message) }
    }
}
