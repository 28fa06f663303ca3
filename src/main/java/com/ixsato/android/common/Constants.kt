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
        // 主页面需要的权限
        val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    object TEXT {
        // 底部菜单（本地备用）：首页、活动、圈子、分类、我的
        val mainMenuText = arrayOf("首页", "活动", "圈子", "分类", "我的")
        // 右上角更多菜单：消息、首页、搜索、分享、足迹、收藏（位置即菜单项）
        val goodsDetailPopText = arrayOf("消息", "首页", "搜索", "分享", "足迹", "我的收藏")
        // 足迹页的标签与其 user/goods 的 type（0 收藏、1 浏览记录）一一对应
        val footprint = arrayOf("我的收藏", "我的足迹")
        val footprintType = arrayOf("0", "1")
    }

    object ResId {
        // 底部菜单图标（本地备用）
        val mainMenuImg = arrayOf(R.drawable.icon_main_index, R.drawable.icon_main_activity, R.drawable.icon_main_circle,
            R.drawable.icon_main_cat, R.drawable.icon_main_user)
        // 底部菜单选中图标
        val mainMenuActionImg = arrayOf(R.drawable.icon_main_index_action, R.drawable.icon_main_activity_action,
            R.drawable.icon_main_circle_action, R.drawable.icon_main_cat_action, R.drawable.icon_main_user_action)
        // 商品列表里的存钱罐（金币）图：竖排（两列）与横排（一列）
        val pigV = arrayListOf(R.mipmap.img_pig_v1, R.mipmap.img_pig_v2)
        val pigH = arrayListOf(R.mipmap.img_pig_h1, R.mipmap.img_pig_h2)
        // 右上角更多菜单的图标，与 TEXT.goodsDetailPopText 一一对应
        val goodsDetailPopImg = arrayOf(R.mipmap.icon_pop_msg, R.mipmap.icon_pop_index, R.mipmap.icon_pop_search,
            R.mipmap.icon_pop_share, R.mipmap.icon_pop_footprint, R.mipmap.icon_pop_fav)
    }

    object FilePath {
        // 保存的视频目录
        val videoPath = Environment.getExternalStorageDirectory().absolutePath + "/优品快报/video/"
    }
}
