package com.ixsato.android.bean

import java.io.Serializable

/**
 * 商品信息
 */
data class GoodsInfoBean(
        var id: Int = 0,
        //商品标题
        var title: String = "",
        //商品iid
        var num_iid: String? = "",
        //商品分类
        var cid: Int = 0,
        //商品主图
        var pic: String = "",
        //商品所属平台
        var site: Int = 0,
        //券后价
        var endprice: Double = 0.toDouble(),
        //现价
        var price: String = "",
        //优惠券金额
        var coupon_money: String = "0",
        //销量
        var volume: Int = 0,
        //佣金
        var commission: String = "",
        //商品轮播图列表
        var pic_list: ArrayList<String> = arrayListOf(),
        var videoid: String = "",
        //商家logo
        var seller_logo: String = "",
        //商家id
        var seller_id: String = "",
        //优惠券开始时间
        var coupon_start: String = "",
        //优惠券结束时间
        var coupon_end: String = "",
        //店铺昵称
        var nick: String = "",
        //描述相符
        var describe_highgap: Int = 0,
        //卖家服务
        var service_highgap: Int = 0,
        //物流服务
        var logistics_highgap: Int = 0,
        //描述相符评分
        var describe_score: String = "",
        //卖家服务
        var service_score: String = "",
        //物流服务
        var logistics_score: String = "",
        //详情图
        var desc_list: ArrayList<String> = arrayListOf(),
        //商品类型
        var goods_type: Int = 0,
        //佣金金额
        var commission_money: String = "0",
        var user_id: String = "",
        var type: Int = 0,
        var gid: String = "",
        var gtype: Int = 0,
        //结束时间
        var end_time: String = "",
        //添加时间
        var addtime: String = "",
        var lid: String = "",
        //状态
        var state: Int = 0,
        var iid: String = "",
        //是否选中
        var isChoosed: Boolean = false,
        var remark: String = "",
        var agent_money: String? = null,
        var up_commission_money: String = "0",

        var goldImg: Int = 0,
        var shareTitle: String = "",
        var img_list: ArrayList<String> = arrayListOf(),
        var fav: Boolean = false,
        var praise: Boolean = false,
        var fav_count: Int = 0,
        var praise_count: Int = 0,
        var discount: String = "0",
        var browse_count: Int = 0,

        /**------------抖音视频 ------*/
        var dy_video_title: String = "",
        var dy_video_url: String = "",
        var dy_first_frame: String = "",

        var viewType: Int = 0,

        var minprice_s: Int = 1,
        var endprice_d: String = "",
        var ceo_commission_money: String = "0",

        //补贴金额
        var subsidy_money: String = "0",

        var brand: BrandBaseBean = BrandBaseBean(),
        var coupon_total: Int = 0,

        var flash_money: String = "",
        var flash_url: String = "",
        var flash_type: Int = 0,

        var channel_id: Int = 0,
        var small_title: String = "",
        var tag: String = "",
        var seller_score: Float = 5f,
        var user: ArrayList<UserInfoBean> = arrayListOf()
) : Serializable {

}
