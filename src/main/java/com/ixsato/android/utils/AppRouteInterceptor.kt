/*
 * ARouter interceptor that holds back routes marked with extra 1 while no user is logged in (uid
 * 0). It opens the login page and waits for a local LOGIN_RESULT broadcast, then checks the uid
 * again to continue or interrupt the original route. Every other route continues at once.
 */
package com.ixsato.android.utils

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
import com.ixsato.android.common.CommonDataManager

/**
 * 路由拦截器：需要登录的页面（@Route extras = 1）未登录时先去登录，登录成功后继续跳转
 */
@Interceptor(priority = 7, name = "路由拦截器")
class AppRouteInterceptor : IInterceptor {
    lateinit var context: Context

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        // Each branch ends the route with exactly one callback call; in the login branch, that
        // call waits until the broadcast arrives.
        if (postcard?.extra == 1 && CommonDataManager.uid == 0) {
            // 登录结果广播后继续或中断路由
            val receive = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (CommonDataManager.uid == 0) {
                        callback!!.onInterrupt(null)
                    } else {
                        callback!!.onContinue(postcard)
                    }
                    // The receiver unregisters itself after the first broadcast, so each held
                    // route is answered once.
                    LocalBroadcastManager.getInstance(context!!).unregisterReceiver(this)
                }
            }
            // The receiver is registered before navigating, so a result sent right after login is
            // not missed.
            LocalBroadcastManager.getInstance(context).registerReceiver(receive, IntentFilter("com.ixsato.android.LOGIN_RESULT"))
            ARouter.getInstance().build("/youxuanvip/login").navigation()
        } else {
            callback!!.onContinue(postcard)
        }
    }

    /**
     * process uses this context to register the receiver, so init must have run first.
     */
    override fun init(context: Context?) {
        this.context = context!!
    }
}
