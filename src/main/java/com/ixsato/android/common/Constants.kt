/*
 * Groups app-wide constant tables: permission sets, menu and share labels, the matching icon
 * resources, and a storage path. Several label arrays in TEXT run parallel to icon arrays in
 * ResId, so any entry added to or removed from one side must be matched at the same index on the
 * other. Each nested object is initialised the first time it is accessed.
 */
package com.ixsato.android.common

import android.Manifest
import android.os.Environment
import com.ixsato.android.R

object Constants {
    /**
     * splashPermissions and permissions hold the same two permissions in the same order.
     */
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
        // 创建分享的渠道：淘宝/天猫商品（多一个微信多图），其他平台商品
        val shareAddTitle = arrayOf("微信好友", "朋友圈", "QQ", "微信多图", "保存图片")
        /**
         * shareTitle is shareAddTitle without its fourth entry, just as shareIcon is shareAddIcon
         * without its fourth icon.
         */
        val shareTitle = arrayOf("微信好友", "朋友圈", "QQ", "保存图片")
        // 短视频的分享渠道（名称即点击回传的值）
        val videoTitle = arrayOf("微信好友", "朋友圈", "QQ", "复制口令", "快手", "抖音", "保存视频", "举报")
        // 粉丝龙虎榜的返现排序（type 1 总返现，0 近30天）与筛选（type 为位置：全部、直属、附属）
        val commissonTitle = arrayOf("总返现", "近30天返现")
        val screenTitle = arrayOf("全部粉丝", "直属粉丝", "附属粉丝")
        // 收支明细的筛选（位置即 flow 的 type）；提现记录的标签（位置即 withdrawal 的 status）
        val icExDetailTitle = arrayOf("全部", "收入", "支出")
        /**
         * This is a function rather than a value, so each call returns a new mutable list that the
         * caller can change without affecting other callers.
         */
        fun getWithDrawal() = arrayListOf("全部", "审核中", "审核通过", "已拒绝")
        // 足迹页的标签与其 user/goods 的 type（0 收藏、1 浏览记录）一一对应
        val footprint = arrayOf("我的收藏", "我的足迹")
        /**
         * Must keep the same length and order as footprint, because both arrays are read with the
         * same index.
         */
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
        /**
         * pigV and pigH hold two images each.
         */
        val pigH = arrayListOf(R.mipmap.img_pig_h1, R.mipmap.img_pig_h2)
        // 右上角更多菜单的图标，与 TEXT.goodsDetailPopText 一一对应
        val goodsDetailPopImg = arrayOf(R.mipmap.icon_pop_msg, R.mipmap.icon_pop_index, R.mipmap.icon_pop_search,
            R.mipmap.icon_pop_share, R.mipmap.icon_pop_footprint, R.mipmap.icon_pop_fav)
        // 创建分享的渠道图标，与 TEXT.shareAddTitle / TEXT.shareTitle 一一对应
        val shareAddIcon = arrayOf(R.drawable.icon_share_wechat, R.drawable.icon_share_moments, R.drawable.icon_share_qq,
            R.drawable.icon_share_wchat_pics, R.drawable.icon_share_save)
        /**
         * Four icons, index for index with TEXT.shareTitle.
         */
        val shareIcon = arrayOf(R.drawable.icon_share_wechat, R.drawable.icon_share_moments, R.drawable.icon_share_qq,
            R.drawable.icon_share_save)
        // 短视频分享渠道图标，与 TEXT.videoTitle 一一对应
        val videoIcon = arrayOf(R.drawable.icon_share_wechat, R.drawable.icon_share_moments, R.drawable.icon_share_qq,
            R.drawable.icon_share_kouling, R.drawable.icon_share_kuaishou, R.drawable.icon_share_douyin,
            R.drawable.icon_share_save, R.drawable.icon_share_report)
        // 收支明细筛选的图标，与 TEXT.icExDetailTitle 一一对应
        val icExDetailIcon = arrayOf(R.mipmap.icon_ic_ex_all, R.mipmap.icon_ic_ex_in, R.mipmap.icon_ic_ex_out)
    }

    object FilePath {
        // 保存的视频目录
        val videoPath = Environment.getExternalStorageDirectory().absolutePath + "/优品快报/video/"
    }
}
