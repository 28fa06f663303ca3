/*
 * Gates ARouter navigation on login. A route whose extra equals AppRoute.ISLOGIN continues only
 * when ServerApi.user exists and its soft_uid is not "0"; all other routes continue at once. A
 * blocked route keeps its callback, opens login or saveMoney, and is resolved by the next
 * login-result broadcast. init must run before process, because the receiver registration uses the
 * stored context.
 */
package com.ixsato.android.lib

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter

@Interceptor(priority = 7, name = "路由拦截器")
class AppRouteInterceptor : IInterceptor {
    lateinit var context: Context

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        // A null postcard yields 0 and is treated like any route without the login flag.
        val extra: Int = postcard?.extra ?: 0
        if (extra == AppRoute.ISLOGIN) {
            if (ServerApi.user?.soft_uid == "0" || ServerApi.user == null) {
                // Continue or interrupt the route once the login result is broadcast
                val receive = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // The user is read again when the broadcast arrives, so the route
                        // continues only if the blocking condition has cleared; unregistering
                        // afterwards keeps later broadcasts from touching this finished route.
                        if (ServerApi.user == null || ServerApi.user?.soft_uid == "0") {
                            callback!!.onInterrupt(null)
                        } else {
                            callback!!.onContinue(postcard)
                        }
                        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(this)
                    }
                }
                val intentFilter = IntentFilter("com.ixsato.android.LOGIN_RESULT")
                LocalBroadcastManager.getInstance(context).registerReceiver(receive, intentFilter)
                // A missing user is sent to login and a user with soft_uid "0" is sent to
                // saveMoney; the receiver is already registered in either case.
                if (ServerApi.user == null) {
                    ARouter.getInstance().build("/meiquan/login").navigation()
                } else {
                    if (ServerApi.user?.soft_uid == "0") {
                        ARouter.getInstance().build("/meiquan/saveMoney").navigation()
                    }
                }
            } else {
                callback!!.onContinue(postcard)
            }
        } else {

            callback!!.onContinue(postcard)
        }
    }

    override fun init(context: Context?) {
        this.context = context!!
    }
}
