/*
 * Hosts the login flow. After ARouter fills the routed "type" extra, it requests the permissions
 * in Constants.PERMISSIONS on API 23 and above, and skips the request on older versions. Once
 * permission is granted, it saves the telephony device id in CommonDataManager and pushes a
 * fragment chosen by type. Denying permission closes the screen.
 */
package com.ixsato.android.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.ui.fragment.InvitePhoneFragment
import com.ixsato.android.ui.fragment.LoginFragment
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlin.jvm.JvmField

/**
 * 文件描述：登录页面
 */
@Route(path = "/youxuanvip/login")
class LoginActivity : BaseActivity() {
    /**
     * 登录方式 softId
     */
    @JvmField
    @Autowired
    var type: String?=""

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initialize() {
        showClipboard(false)
        // Must run before checkPermission, because hasPermission reads type, which is only filled
        // in by this injection.
        ARouter.getInstance().inject(this)
        checkPermission()
    }

    /**
     * 检查权限
     */
    private fun checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionsUtil.requestPermission(this@LoginActivity, object : PermissionListener {
                override fun permissionGranted(permission: Array<out String>) {
                    hasPermission()
                }

                override fun permissionDenied(permission: Array<out String>) {
                    // A denied permission ends the activity, so no fragment is shown.
                    finish()
                }
            }, Constants.PERMISSIONS.permissions, true, null)
        } else {
            hasPermission()
        }
    }

    /**
     * 具有权限
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun hasPermission() {
        (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).apply {
            // The id is kept in shared app state for other parts of the app to read.
            CommonDataManager.deviceId = deviceId
        }
        // A null or empty type opens the normal login fragment and "softId" opens the invite-phone
        // fragment. Any other value pushes nothing, leaving the container empty.
        if (type.isNullOrEmpty()) {
            pushFragmentToBackStack(LoginFragment::class.java)
        } else if (type == "softId") {
            pushFragmentToBackStack(InvitePhoneFragment::class.java)
        }

    }

    /**
     * Fragments pushed by hasPermission are placed in this container.
     */
    override fun getFragmentContainerId(): Int {
        return R.id.flContainer

    }

    /**
     * Left empty, so no presenter is bound to the MultiPresenter.
     */
    override fun createPresenter(presenter: MultiPresenter) {
    }
}
