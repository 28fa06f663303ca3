/*
 * Plain holder of user profile fields, with one getter and setter each and no logic. Balances such
 * as money, integral and red_num are text, so any sum or comparison must parse them first. Unlike
 * Goods, it does not implement Serializable, so it cannot go through Java serialization as it
 * stands.
 */
package com.ixsato.android.model;

import java.util.ArrayList;

/**
 * 用户类，对应api 登录函数返回的data
 */
public class User {

	String headimgurl;
	String money;
	String soft_uid;
	String red_num;

	String wx_uid;
	/**
	 * Null until setKeyword is called; getKeyword returns this same list, so edits by the caller
	 * change the user.
	 */
	ArrayList<String> keyword;
	String pid;

	String nickname;
	String integral_name;
	/**
	 * Defaults to 0 when never set, which by the rule beside it means not an agent. Compare it
	 * against 0, 2 and 3 rather than treating it as a boolean.
	 */
	int isAgent;// 0 不是， 3是企业,2是代理
	String integral;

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

	public String getSoft_uid() {
		return soft_uid;
	}

	public void setSoft_uid(String soft_uid) {
		this.soft_uid = soft_uid;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getWx_uid() {
		return wx_uid;
	}

	public void setWx_uid(String wx_uid) {
		this.wx_uid = wx_uid;
	}

	public ArrayList<String> getKeyword() {
		return keyword;
	}

	public void setKeyword(ArrayList<String> keyword) {
		this.keyword = keyword;
	}

	public String getIntegral_name() {
		return integral_name;
	}

	public void setIntegral_name(String integral_name) {
		this.integral_name = integral_name;
	}

	public int getIsAgent() {
		return isAgent;
	}

	public void setIsAgent(int isAgent) {
		this.isAgent = isAgent;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
