/*
 * Holds one product record as plain fields: identifiers, titles, prices, sales counts, coupon
 * value and validity window, seller ratings, and extra fields used when the product is shown as an
 * album or shared post. There is no logic. Each getter returns its field as stored and each setter
 * replaces it, so an instance is filled field by field and then read. It implements Serializable,
 * so a filled instance can be written and restored whole. That works only if the element types of
 * its lists are serializable too.
 */
package com.ixsato.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Goods implements Serializable {
	/**
	 * Numeric record key, kept apart from the text item id in num_iid; it defaults to 0 until set.
	 */
	private int id;
	private String num_iid; // 宝贝id
	private String title; // 宝贝标题
	private String short_title; // 短标题
	private String cat; // 分类id
	/**
	 * The original price is kept as text, unlike promotion_price and endprice, which are floats.
	 * Any arithmetic must parse it first and cope with a null or non-numeric value.
	 */
	private String price; // 原价
	/**
	 * A float holds money only approximately, for example 0.1f + 0.2f is not exactly 0.3f, so
	 * round or format it before showing or comparing.
	 */
	private float promotion_price; // 淘礼金(返现)减价格
	private String volume; // 销量
	private String formatvolume; // 格式化销量
	private String discount; // 打折
	private String nick; // 卖家
	private String site; // 平台
	private String seller_id; // 卖家id
	private String activity_id; // 活动或宝贝id
	private String coupon_money; // 优惠券面值
	private String pic; // 图片
	private String remark; // 宝贝描述
	private String coupon_end; // 优惠券失效时间
	private String coupon_start; // 优惠券生效时间
	private String coupon_total; // 优惠券总额度
	private String formatstart;// 格式化开团日期
	/**
	 * Same float rule as promotion_price; it defaults to 0.0 when the record never sets it.
	 */
	private float endprice; // 到手价格
	private String goodsnum; // 还剩多少件为空则为正常
	private String agent_money; // 成为代理X钱
	private String gain_integral; // 推广赚得的积分

	/**
	 * Int flags default to 0, so a record that never sets this counts as a non-album item.
	 */
	private int isAlbum; // 是否是相册 1为相册商品
	private int album; // 相册数量
	/**
	 * Null until setGoods is called, so callers must check before iterating.
	 */
	private ArrayList<ShareItemGoodsModel> goods; // 相册其他商品
	private int gid; // 相册下商品id
	private int sid; // 相册下商品分享id
	private String img; // 分享图片src
	/**
	 * Null until set, like goods; unlike taocdnpic, it is not created up front.
	 */
	private ArrayList<String> pics_list; // 分享图片src
	private String imgs; // 图片src拼成的字符串
	private String desc; // 分享描述
	private int isAliMaMa; // 是否是阿里妈妈商品
	private String gid_list; // 拼团列表
	/**
	 * Defaults to 0 when unset, which by the rule beside it means a multi-item group.
	 */
	private int single; // 0-多件拼团 1-单件拼团
	private long start; // 团有效时间
	private int isfav; // 是否收藏
	private int rankNum; // 推广专区需要排名
	private String servicee_score; // 服务态度评分
	private String logistics_score; // 物流服务评分
	private String describe_score; // 描述相符评分
	private String format_describe_highgap; // 描述 高中低
	private String format_logistics_highgap; // 物流 高中低
	private String format_servicee_highgap; // 服务 高中低
	
	private String format_coupon_start; // 开始时间格式化
	private String format_coupon_end; // 结束时间格式化
	
	/**
	 * This is the only list field created up front, so getTaocdnpic returns an empty list rather
	 * than null unless null is passed to the setter. It is package-private, so classes in this
	 * package can reach it directly. ShareDetail declares its own field of the same name, which
	 * hides this one.
	 */
	ArrayList<String>  taocdnpic=new ArrayList<>();
	public String getImgs() {
		return imgs;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public String getFormatstart() {
		return formatstart;
	}
	public void setFormatstart(String formatstart) {
		this.formatstart = formatstart;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	/**
	 * Returns the stored list itself, not a copy, so adds or removes by the caller change this
	 * object. The same holds for getGoods and getTaocdnpic.
	 */
	public ArrayList<String> getPics_list() {
		return pics_list;
	}
	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setPics_list(ArrayList<String> pics_list) {
		this.pics_list = pics_list;
	}
	public int getSingle() {
		return single;
	}
	public void setSingle(int single) {
		this.single = single;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public long getStart() {
		return start;
	}
	public void setStart(long start) {
		this.start = start;
	}
	public ArrayList<ShareItemGoodsModel> getGoods() {
		return goods;
	}
	public void setGoods(ArrayList<ShareItemGoodsModel> goods) {
		this.goods = goods;
	}
	public String getGid_list() {
		return gid_list;
	}
	public void setGid_list(String gid_list) {
		this.gid_list = gid_list;
	}
	public int getIsfav() {
		return isfav;
	}
	public void setIsfav(int isfav) {
		this.isfav = isfav;
	}
	public String getFormat_logistics_highgap() {
		return format_logistics_highgap;
	}
	public void setFormat_logistics_highgap(String format_logistics_highgap) {
		this.format_logistics_highgap = format_logistics_highgap;
	}
	public String getFormat_servicee_highgap() {
		return format_servicee_highgap;
	}
	public void setFormat_servicee_highgap(String format_servicee_highgap) {
		this.format_servicee_highgap = format_servicee_highgap;
	}
	public String getFormat_describe_highgap() {
		return format_describe_highgap;
	}
	public void setFormat_describe_highgap(String format_describe_highgap) {
		this.format_describe_highgap = format_describe_highgap;
	}
	public String getServicee_score() {
		return servicee_score;
	}
	public void setServicee_score(String servicee_score) {
		this.servicee_score = servicee_score;
	}
	public String getLogistics_score() {
		return logistics_score;
	}
	public void setLogistics_score(String logistics_score) {
		this.logistics_score = logistics_score;
	}
	public String getFormat_coupon_start() {
		return format_coupon_start;
	}
	public void setFormat_coupon_start(String format_coupon_start) {
		this.format_coupon_start = format_coupon_start;
	}
	public String getFormat_coupon_end() {
		return format_coupon_end;
	}
	public void setFormat_coupon_end(String format_coupon_end) {
		this.format_coupon_end = format_coupon_end;
	}
	public String getDescribe_score() {
		return describe_score;
	}
	public void setDescribe_score(String describe_score) {
		this.describe_score = describe_score;
	}
	public ArrayList<String> getTaocdnpic() {
		return taocdnpic;
	}
	/**
	 * Passing null here makes later reads return null, losing the empty-list default.
	 */
	public void setTaocdnpic(ArrayList<String> taocdnpic) {
		this.taocdnpic = taocdnpic;
	}
	public int getIsAliMaMa() {
		return isAliMaMa;
	}
	public void setIsAliMaMa(int isAliMaMa) {
		this.isAliMaMa = isAliMaMa;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNum_iid() {
		return num_iid;
	}
	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShort_title() {
		return short_title;
	}
	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}
	public String getCat() {
		return cat;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public float getPromotion_price() {
		return promotion_price;
	}
	public void setPromotion_price(float promotion_price) {
		this.promotion_price = promotion_price;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getFormatvolume() {
		return formatvolume;
	}
	public void setFormatvolume(String formatvolume) {
		this.formatvolume = formatvolume;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getSite() {
		return site;
	}
	public void setSite(String site) {
		this.site = site;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public String getCoupon_money() {
		return coupon_money;
	}
	public void setCoupon_money(String coupon_money) {
		this.coupon_money = coupon_money;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCoupon_start() {
		return coupon_start;
	}
	public void setCoupon_start(String coupon_start) {
		this.coupon_start = coupon_start;
	}
	public String getCoupon_end() {
		return coupon_end;
	}
	public void setCoupon_end(String coupon_end) {
		this.coupon_end = coupon_end;
	}
	public String getCoupon_total() {
		return coupon_total;
	}
	public void setCoupon_total(String coupon_total) {
		this.coupon_total = coupon_total;
	}
	public float getEndprice() {
		return endprice;
	}
	public void setEndprice(float endprice) {
		this.endprice = endprice;
	}
	public int getIsAlbum() {
		return isAlbum;
	}
	public void setIsAlbum(int isAlbum) {
		this.isAlbum = isAlbum;
	}
	public int getAlbum() {
		return album;
	}
	public void setAlbum(int album) {
		this.album = album;
	}
	public String getGoodsnum() {
		return goodsnum;
	}
	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}
	public String getAgent_money() {
		return agent_money;
	}
	public void setAgent_money(String agent_money) {
		this.agent_money = agent_money;
	}
	public String getGain_integral() {
		return gain_integral;
	}
	public void setGain_integral(String gain_integral) {
		this.gain_integral = gain_integral;
	}
	public int getRankNum() {
		return rankNum;
	}
	public void setRankNum(int rankNum) {
		this.rankNum = rankNum;
	}
	
	
}
