/*
 * Stateless helpers that check whether other apps are installed and launch them or a WeChat mini
 * program. They also check and open notification settings, and do money arithmetic through
 * BigDecimal values parsed from strings. The install checks share one PackageManager lookup, and
 * the launchers add NEW_TASK when the context is not an Activity.
 */
package com.ixsato.android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import android.widget.Toast
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 应用相关：第三方应用是否安装、跳转，通知权限，金额计算
 */
object AppUtils {
    /** 微信开放平台的 AppID（与 YPApplication 里分享用的一致） */
    private const val WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"

    /**
     * 是否安装了某个应用
     */
    fun checkHasInstalledApp(context: Context?, packageName: String): Boolean {
        // A null context counts as not installed.
        context ?: return false
        return try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which becomes
            // false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 是否安装了微信
     */
    fun isWeixinAvilible(context: Context?): Boolean {
        return checkHasInstalledApp(context, "com.tencent.mm")
    }

    /**
     * 是否安装了QQ
     */
    fun isQQClientAvailable(context: Context?): Boolean {
        return checkHasInstalledApp(context, "com.tencent.mobileqq")
    }

    /**
     * 打开某个应用，没安装就提示
     */
    fun jumpApp(context: Context, packageName: String, appName: String) {
        // A null launch intent means the package is missing or has no launcher entry, so the user
        // is told to install it.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent == null) {
            Toast.makeText(context, "您还没有安装${appName}，请先安装${appName}客户端", Toast.LENGTH_SHORT).show()
            return
        }
        // Starting an activity from a non-Activity context requires NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 打开微信小程序，data 为小程序的原始id
     */
    fun jumpWXMiniProgram(context: Context, data: String) {
        // Without WeChat installed, no SDK request is sent.
        if (!isWeixinAvilible(context)) {
            Toast.makeText(context, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show()
            return
        }
        val api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID)
        val req = WXLaunchMiniProgram.Req()
        req.userName = data
        // Opens the released version of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

    /**
     * 通知权限是否打开
     */
    fun isOpenNotification(context: Context?): Boolean {
        context ?: return false
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * 打开本应用的通知设置页
     */
    fun jumpSetting(context: Context?) {
        context ?: return
        // Android O and above have a dedicated notification settings screen; older versions open
        // the app details page instead.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 精确除法，scale 为保留的小数位数（四舍五入）
     */
    fun divider(v1: String, v2: String, scale: Int): Double {
        // Both strings are parsed as decimals, so non-numeric input throws NumberFormatException.
        val divisor = BigDecimal(v2)
        // A zero divisor returns 0.0 instead of throwing ArithmeticException. For example,
        // divider("10", "3", 2) gives 3.33 and divider("1", "0", 2) gives 0.0.
        if (divisor.signum() == 0) return 0.0
        return BigDecimal(v1).divide(divisor, scale, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * 精确乘法
     */
    fun mul(v1: String, v2: String): Double {
        // The exact product is converted to double at the end, without rounding to a scale.
        return BigDecimal(v1).multiply(BigDecimal(v2)).toDouble()
    }

    /**
     * 精确加法
     */
    fun add(v1: String, v2: String): Double {
        return BigDecimal(v1).add(BigDecimal(v2)).toDouble()
    }
}
