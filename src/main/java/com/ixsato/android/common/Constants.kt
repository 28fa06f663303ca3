package com.ixsato.android.common

import android.Manifest
import android.os.Environment
import com.ixsato.android.R

object Constants {
    object PERMISSIONS {
        // 开屏广告需要的权限
        val splashPermissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // 网页定位需要的权限
        val webPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    object FilePath {
        // 保存的视频目录
        val videoPath = Environment.getExternalStorageDirectory().absolutePath + "/优品快报/video/"
    }

    object ResId {
        // 商品列表里的存钱罐（金币）图：竖排（两列）与横排（一列）
        val pigV = arrayListOf(R.mipmap.img_pig_v1, R.mipmap.img_pig_v2)
        val pigH = arrayListOf(R.mipmap.img_pig_h1, R.mipmap.img_pig_h2)
    }
}
