package com.ixsato.android.common

import android.Manifest

object Constants {
    object PERMISSIONS {
        // 开屏广告需要的权限
        val splashPermissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
