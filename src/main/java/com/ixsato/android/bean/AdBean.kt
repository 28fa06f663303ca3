/*
 * Holds the app's full set of ad placements as one serializable value. Most slots are lists of
 * AdItemBean, two are String-keyed maps of such lists, one is a single nullable ActivityAdBean,
 * and the rest are plain strings for ad-type choices and background images. Every property has a
 * default, so a new instance starts with empty lists and maps, blank strings, and
 * AdType.RANDOM.type for both ad-type fields. All properties are var and every collection is
 * mutable, so any holder of the instance can change it in place.
 */
package com.ixsato.android.bean

import com.ixsato.android.bean.enums.AdType
import java.io.Serializable

/**
 * Since every parameter has a default, Kotlin also generates a no-argument constructor on the JVM.
 * Java serialization walks all nested values, so AdItemBean, IndexMdItemBean and ActivityAdBean
 * must be Serializable as well, or writeObject throws NotSerializableException. topAdBg is the
 * only String typed as nullable, so it needs a null check that the other strings do not.
 * catProjectorAd and catTopAd return null for a key they lack. As a data class, equals and
 * hashCode compare every list and map by content.
 */
data class AdBean(
    //启动弹窗
    var startAd: ArrayList<AdItemBean> = ArrayList(),
    //启动弹窗
    var popupAd: ArrayList<AdItemBean> = ArrayList(),
    //投影广告-首页
    var projectorAd: ArrayList<AdItemBean> = ArrayList(),
    //首页导航
    var indexNav: ArrayList<AdItemBean> = ArrayList(),
    //首页导航上面的广告横幅
    var indexNavTop: ArrayList<AdItemBean> = ArrayList(),
    //首页循环广告（商品列表）
    var indexAd: ArrayList<AdItemBean> = ArrayList(),
    //首页顶部广告
    var indexAdTop: ArrayList<AdItemBean> = ArrayList(),
    //社群代理投影广告
    var usersAgentAd: ArrayList<AdItemBean> = ArrayList(),
    //我的-学院列表顶部Banner广告
    var collegeAd: ArrayList<AdItemBean> = ArrayList(),
    //分类投影广告
    var catProjectorAd: HashMap<String, ArrayList<AdItemBean>> = HashMap(),
    //分类顶部banner广告
    var catTopAd: HashMap<String, ArrayList<AdItemBean>> = HashMap(),
    //代理广告
    var agentAd: ArrayList<AdItemBean> = ArrayList(),
    //提现广告
    var withdrawalsAd: ArrayList<AdItemBean> = ArrayList(),
    //搜索页-面左侧下方广告
    var searchLeftLowerAd: ArrayList<AdItemBean> = ArrayList(),
    //搜索页-关键词下方广告
    var searchKeywordAd: ArrayList<AdItemBean> = ArrayList(),
    //搜索页-淘宝结果页
    var searchTbKeyAd: ArrayList<AdItemBean> = ArrayList(),
    //搜索页-拼多多结果页
    var searchPddKeyAd: ArrayList<AdItemBean> = ArrayList(),
    //搜索页-京东结果页
    var searchJdKeyAd: ArrayList<AdItemBean> = ArrayList(),
    //搜索页-唯品会结果页
    var searchVipKeyAd: ArrayList<AdItemBean> = ArrayList(),
    //搜索页-苏宁结果页
    var searchSnKeyAd: ArrayList<AdItemBean> = ArrayList(),
    //首页右下角广告
    var indexLowerRightAd: ArrayList<AdItemBean> = ArrayList(),
    //公告详情
    var noticeAd: ArrayList<AdItemBean> = ArrayList(),
    //vip成功升级代理页
    var userVipAd: ArrayList<AdItemBean> = ArrayList(),
    //节日活动广告
    var festivalAd: ActivityAdBean? = null,
    //老代理入口广告
    var oldAgenEntrytAd: ArrayList<AdItemBean> = ArrayList(),
    //特价聚（水果）
    var specialAd: ArrayList<AdItemBean> = ArrayList(),
    //特价聚（9.9等拼多多）
    var pddAd: ArrayList<AdItemBean> = ArrayList(),
    //特价聚（京东特价）
    var jdAd: ArrayList<AdItemBean> = ArrayList(),
    //特价聚（唯品特价）
    var vipAd: ArrayList<AdItemBean> = ArrayList(),
    //特价聚（苏宁特价）
    var snAd: ArrayList<AdItemBean> = ArrayList(),
    //商品详情页广告
    var detailAd: ArrayList<AdItemBean> = ArrayList(),
    //新品推荐
    var newAd: ArrayList<AdItemBean> = ArrayList(),
    //活动banner广告
    var activityAd: ArrayList<AdItemBean> = ArrayList(),
    //会员中心右侧底部入口
    var userRightLowerAd: ArrayList<AdItemBean> = ArrayList(),
    //9块9广告
    var pddIndexAd: ArrayList<AdItemBean> = ArrayList(),
    //京东特价
    var jdIndexAd: ArrayList<AdItemBean> = ArrayList(),
    //唯品特价
    var vipIndexAd: ArrayList<AdItemBean> = ArrayList(),
    //苏宁特价
    var snIndexAd: ArrayList<AdItemBean> = ArrayList(),
    //代理充值广告
    var depositAd: ArrayList<AdItemBean> = ArrayList(),
    //其他广告类型
    var otherAdType: String = AdType.RANDOM.type,
    //激励视频广告类型
    var rewardVideoType: String = AdType.RANDOM.type,
    //首页模块
    var indexMd: ArrayList<IndexMdItemBean> = ArrayList(),
    //导淘广告
    var indexDdAd: ArrayList<AdItemBean> = ArrayList(),
    //顶部广告背景
    var topAdBg: String? = "",
    //底部广告
    var bottomAdBg: String = "",
    //代理权益逐条说明-顶部背景
    var topUserBg: String = "",
    //代理权益逐条说明-底部背景
    var bottomUserBg: String = "",
    //搜索结果页顶部广告
    var searchTopAd: ArrayList<AdItemBean> = ArrayList(),
    //搜索结果列表页顶部广告
    var searchListTopAd: ArrayList<AdItemBean> = ArrayList(),
    //搜索页面弹窗广告
    var searchPopupAd: ArrayList<AdItemBean> = ArrayList(),
    //淘宝说明
    var goTbDesc: String = "",
    //视频详情页顶部广告
    var videoTopAd: ArrayList<AdItemBean> = ArrayList(),
    //分享赚顶部广告
    var shareTopAd: ArrayList<AdItemBean> = ArrayList(),
    //学院页面顶部广告
    var schoolTopAd: ArrayList<AdItemBean> = ArrayList(),
    var getDescPic: String = ""
) : Serializable
