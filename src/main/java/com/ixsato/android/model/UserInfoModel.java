/*
 * Holds one user's profile and account figures as a plain mutable bean. Every field is read and
 * written only through its matching getter and setter, with no validation and no derived values.
 * Amounts such as balance, red packets, points, gold coins and savings earnings are stored as
 * strings exactly as given, so callers must parse them before doing arithmetic. A fresh instance
 * starts with isAgent 0, energy 100, wx_uid 0 and every reference field null.
 */
package com.ixsato.android.model;

import java.util.ArrayList;

public class UserInfoModel {
	/**
	 * Stays 0 until setIsAgent is called; nothing in this class reads it as a flag.
	 */
	private int isAgent = 0;
	/**
	 * Defaults to 100 on a new instance; setEnergy accepts any int, including negatives, because
	 * no range is enforced.
	 */
	private int energy = 100; // 能量值
	/**
	 * Null until set. getKeyword returns this same list object, so a caller who changes it changes
	 * what every other holder of this model sees.
	 */
	private ArrayList<String> keyword;
	private String soft_uid; // 用户ID
	private String pid; // 淘宝pid
	private String wx_name; // 微信昵称
	private String mobile; // 手机号
	private String red_num; // 红包
	/**
	 * Kept as text like the other amounts, so a value such as "12.50" must be parsed by the
	 * caller, and it is null if never set.
	 */
	private String money; // 余额
	private String integral; // 我的积分
	private String integral_name; // 我的积分名称
	private String nickname; // 昵称
	private String headimgurl; // 头像
	private String savemoney_code; // 省钱代码
	/**
	 * Unlike soft_uid and union_id, this id is an int, so an unset value reads as 0 rather than
	 * null.
	 */
	private int wx_uid; // 微信UID
	private String read_num; // 金币数
	private String union_id;
	private String province_money; // 省钱收益数
	private String grade_name;
	private String grade_url;


	public String getGrade_url() {
		return grade_url;
	}

	public void setGrade_url(String grade_url) {
		this.grade_url = grade_url;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public int getEnergy() {
		return energy;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public String getWx_name() {
		return wx_name;
	}

	public void setWx_name(String wx_name) {
		this.wx_name = wx_name;
	}

	public String getUnion_id() {
		return union_id;
	}

	public void setUnion_id(String union_id) {
		this.union_id = union_id;
	}

	public String getProvince_money() {
		return province_money;
	}

	public void setProvince_money(String province_money) {
		this.province_money = province_money;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public ArrayList<String> getKeyword() {
		return keyword;
	}

	/**
	 * Keeps the caller's list reference as is, with no copy.
	 */
	public void setKeyword(ArrayList<String> keyword) {
		this.keyword = keyword;
	}

	public String getRed_num() {
		return red_num;
	}

	public void setRed_num(String red_num) {
		this.red_num = red_num;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getIntegral_name() {
		return integral_name;
	}

	public void setIntegral_name(String integral_name) {
		this.integral_name = integral_name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public int getWx_uid() {
		return wx_uid;
	}

	public void setWx_uid(int wx_uid) {
		this.wx_uid = wx_uid;
	}

	public int getIsAgent() {
		return isAgent;
	}

	public void setIsAgent(int isAgent) {
		this.isAgent = isAgent;
	}

	public String getSoft_uid() {
		return soft_uid;
	}

	public void setSoft_uid(String soft_uid) {
		this.soft_uid = soft_uid;
	}

	public String getRead_num() {
		return read_num;
	}

	public void setRead_num(String read_num) {
		this.read_num = read_num;
	}

	public String getSavemoney_code() {
		return savemoney_code;
	}

	public void setSavemoney_code(String savemoney_code) {
		this.savemoney_code = savemoney_code;
	}

}
