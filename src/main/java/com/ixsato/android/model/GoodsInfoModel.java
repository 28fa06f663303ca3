/*
 * Holds one goods or album record as plain mutable state: every field is private and reached only
 * through a getter and setter pair that reads or overwrites it with no checks, conversion or
 * copying, and toString dumps most fields for logging. GoodsSearchModel and RecomGoodsModel hold
 * lists of it, and ShareDetailModel extends it. Several facts are kept twice, such as start and
 * formatstart or isAlbum and goodsnum, and nothing here keeps those pairs in step, so whoever
 * fills one must fill the other.
 */
package com.ixsato.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes that value, and streams written with the old shape then fail to read
 * with InvalidClassException. Subclasses such as ShareDetailModel inherit this behaviour.
 */
public class GoodsInfoModel implements Serializable {

    private String pic; //商品图
    private String title; //商品标题
    /**
     * The three price fields are float, which stores most decimal amounts only approximately (0.1f
     * is held as a binary value a little above 0.1), so arithmetic on them can show trailing
     * digits; endprice is kept as set and is not worked out here from promotion_price and
     * coupon_money.
     */
    private float promotion_price; //商品价格
    private float endprice; //折扣价
    private float coupon_money; //优惠券金额
    private String formatvolume; //商品销量
    /**
     * Unlike the prices, agent_money and gain_integral are strings, so arithmetic on them needs
     * parsing first; Float.parseFloat throws NullPointerException while they are unset and
     * NumberFormatException on non-numeric text.
     */
    private String agent_money; //返利金额
    private String gain_integral; //返利积分
    /**
     * isAlbum and goodsnum carry overlapping information in two forms; setIsAlbum does not touch
     * goodsnum and setGoodsnum does not touch isAlbum.
     */
    private int isAlbum;//是否是专辑
    private String goodsnum; //是否是专辑,g0单品、s0专辑
    private int isAliMaMa;
    private String id;//商品id
    /**
     * album is an int, so an unset album id reads 0 and cannot be told apart from an id that
     * really is 0.
     */
    private int album;//专辑的专辑id
    private String seller_logo;
    private String seller_id;
    private String formatend; //所属专辑的结束时间
    private String formataddtime;//专辑的加入时间
    private String img; // 专辑的列表图片
    /**
     * pics_list, goods and desc_pic start null, unlike taocdnpic, so their getters return null
     * until a setter runs and callers must check before iterating.
     */
    private ArrayList<String> pics_list; //商品多种图片
    private int single; //是否属于商品库，0微商品，1单品库
    private String desc; // 专辑介绍
    /**
     * start and end are long values while formatstart and formatend are strings; each has its own
     * setter, so setting start to a new value leaves formatstart showing the old one.
     */
    private long start; //微商品开始时间
    private String formatstart; //所属微商品开始时间
    /**
     * When goods is non-null, writing this object with ObjectOutputStream also writes each
     * ShareItemGoodsModel element, so that element type must be Serializable for the write to
     * succeed.
     */
    private ArrayList<ShareItemGoodsModel> goods; //所属私有库分享
    private String gid_list; //微商品列表
    private int sid; //私享item
    private String imgs;
    private int state; //私享状态
    private int gid; //微商品ID
    private int type; //我的分享0自己，1拼团中，2待成团、3成团
    private int isfav; //是否收藏
    private String num_iid; //淘宝ID
    private String site;
    /**
     * taocdnpic is a raw ArrayList created empty, so a fresh model returns an empty list here
     * rather than null; the raw type means the compiler does not check that only String elements
     * are stored.
     */
    private ArrayList taocdnpic = new ArrayList<>(); //备用图

    private int cat;
    private ArrayList<String> desc_pic;
    private int viewType;
    private String volume;
    //优惠券
    private String format_coupon_start;
    private String format_coupon_end;
    //店铺三项评分
    private String nick; //店铺名称
    private String describe_score; //店铺三项评分
    private String format_describe_highgap;
    private String servicee_score; //店铺三项评分
    private String format_servicee_highgap;
    private String logistics_score; //店铺三项评分
    private String format_logistics_highgap;

    private String wx_uid;
    /**
     * Like start, end reads 0 until setEnd is called.
     */
    private long end;
    private String addtime; //私有库推荐和私有库我的推荐
    private String goodsid;
    private String searchid; //淘宝Searchid
    private String sitepic; //淘宝sitepic

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public ArrayList<String> getDesc_pic() {
        return desc_pic;
    }

    public void setDesc_pic(ArrayList<String> desc_pic) {
        this.desc_pic = desc_pic;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getSeller_logo() {
        return seller_logo;
    }

    public void setSeller_logo(String seller_logo) {
        this.seller_logo = seller_logo;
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

    public String getFormat_servicee_highgap() {
        return format_servicee_highgap;
    }

    public void setFormat_servicee_highgap(String format_servicee_highgap) {
        this.format_servicee_highgap = format_servicee_highgap;
    }

    public String getLogistics_score() {
        return logistics_score;
    }

    public void setLogistics_score(String logistics_score) {
        this.logistics_score = logistics_score;
    }

    public String getFormat_logistics_highgap() {
        return format_logistics_highgap;
    }

    public void setFormat_logistics_highgap(String format_logistics_highgap) {
        this.format_logistics_highgap = format_logistics_highgap;
    }

    public String getDescribe_score() {
        return describe_score;
    }

    public void setDescribe_score(String describe_score) {
        this.describe_score = describe_score;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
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

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    /**
     * Returns the stored list itself through an unchecked conversion to ArrayList<String>, so
     * adding to the result changes this model, and an element that is not a String raises
     * ClassCastException only when it is read as a String.
     */
    public ArrayList<String> getTaocdnpic() {
        return taocdnpic;
    }

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public int getIsfav() {
        return isfav;
    }

    public void setIsfav(int isfav) {
        this.isfav = isfav;
    }

    public int getAlbum() {
        return album;
    }

    public void setAlbum(int album) {
        this.album = album;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsAliMaMa() {
        return isAliMaMa;
    }

    public void setIsAliMaMa(int isAliMaMa) {
        this.isAliMaMa = isAliMaMa;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns the stored reference, not a copy; clearing or adding to the returned list changes
     * this model, and the same holds for the other list getters.
     */
    public ArrayList<String> getPics_list() {
        return pics_list;
    }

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

    public String getFormatstart() {
        return formatstart;
    }

    public void setFormatstart(String formatstart) {
        this.formatstart = formatstart;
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

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }

    public int getIsAlbum() {
        return isAlbum;
    }

    public void setIsAlbum(int isAlbum) {
        this.isAlbum = isAlbum;
    }

    public String getGain_integral() {
        return gain_integral;
    }

    public void setGain_integral(String gain_integral) {
        this.gain_integral = gain_integral;
    }

    public String getAgent_money() {
        return agent_money;
    }

    public void setAgent_money(String agent_money) {
        this.agent_money = agent_money;
    }

    public String getFormatvolume() {
        return formatvolume;
    }

    public void setFormatvolume(String formatvolume) {
        this.formatvolume = formatvolume;
    }

    public float getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(float coupon_money) {
        this.coupon_money = coupon_money;
    }

    public float getEndprice() {
        return endprice;
    }

    public void setEndprice(float endprice) {
        this.endprice = endprice;
    }

    public float getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(float promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Takes a raw list and stores it as given, replacing the initial empty list; passing null
     * makes getTaocdnpic return null afterwards, and elements must be Strings for getTaocdnpic
     * callers to read them.
     */
    public void setTaocdnpic(ArrayList taocdnpic) {
        this.taocdnpic = taocdnpic;
    }

    public String getWx_uid() {
        return wx_uid;
    }

    public void setWx_uid(String wx_uid) {
        this.wx_uid = wx_uid;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getSearchid() {
        return searchid;
    }

    public void setSearchid(String searchid) {
        this.searchid = searchid;
    }

    public String getSitepic() {
        return sitepic;
    }

    public void setSitepic(String sitepic) {
        this.sitepic = sitepic;
    }

    public String getFormatend() {
        return formatend;
    }

    public void setFormatend(String formatend) {
        this.formatend = formatend;
    }

    public String getFormataddtime() {
        return formataddtime;
    }

    public void setFormataddtime(String formataddtime) {
        this.formataddtime = formataddtime;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, printing unset fields as null and lists through
        // ArrayList.toString, which calls toString on each element, so a large goods list gives a
        // long string; cat, desc_pic and viewType are not included.
        return "GoodsInfoModel{" +
                "pic='" + pic + '\'' +
                ", title='" + title + '\'' +
                ", promotion_price=" + promotion_price +
                ", endprice=" + endprice +
                ", coupon_money=" + coupon_money +
                ", formatvolume='" + formatvolume + '\'' +
                ", agent_money='" + agent_money + '\'' +
                ", gain_integral='" + gain_integral + '\'' +
                ", isAlbum=" + isAlbum +
                ", goodsnum='" + goodsnum + '\'' +
                ", isAliMaMa=" + isAliMaMa +
                ", id='" + id + '\'' +
                ", album=" + album +
                ", seller_logo='" + seller_logo + '\'' +
                ", seller_id='" + seller_id + '\'' +
                ", formatend='" + formatend + '\'' +
                ", formataddtime='" + formataddtime + '\'' +
                ", img='" + img + '\'' +
                ", pics_list=" + pics_list +
                ", single=" + single +
                ", desc='" + desc + '\'' +
                ", start=" + start +
                ", formatstart='" + formatstart + '\'' +
                ", goods=" + goods +
                ", gid_list='" + gid_list + '\'' +
                ", sid=" + sid +
                ", imgs='" + imgs + '\'' +
                ", state=" + state +
                ", gid=" + gid +
                ", type=" + type +
                ", isfav=" + isfav +
                ", num_iid='" + num_iid + '\'' +
                ", taocdnpic=" + taocdnpic +
                ", site='" + site + '\'' +
                ", volume='" + volume + '\'' +
                ", format_coupon_start='" + format_coupon_start + '\'' +
                ", format_coupon_end='" + format_coupon_end + '\'' +
                ", nick='" + nick + '\'' +
                ", describe_score='" + describe_score + '\'' +
                ", format_describe_highgap='" + format_describe_highgap + '\'' +
                ", servicee_score='" + servicee_score + '\'' +
                ", format_servicee_highgap='" + format_servicee_highgap + '\'' +
                ", logistics_score='" + logistics_score + '\'' +
                ", format_logistics_highgap='" + format_logistics_highgap + '\'' +
                ", wx_uid='" + wx_uid + '\'' +
                ", end=" + end +
                ", addtime='" + addtime + '\'' +
                ", goodsid='" + goodsid + '\'' +
                ", searchid='" + searchid + '\'' +
                ", sitepic='" + sitepic + '\'' +
                '}';
    }
}
