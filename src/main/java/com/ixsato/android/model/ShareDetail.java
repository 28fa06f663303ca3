/*
 * Extends the product record with the result of a share-detail lookup: a link, news text, a
 * picture list held as one string, a mode for opening the qrcode, a numeric agent amount, and a
 * nested help entry. All members only get and set.
 */
package com.ixsato.android.model;

import java.util.ArrayList;

/**
 * 查看分享详情的结果类
 */
public class ShareDetail extends Goods {
	private String gourl;
	private String news;
	private String pic_list;
	private String open_qrcode;//是否自动打开连接  0-不打开 1-打开H5 2-打开客户端
	private String agent_money_num;// 数值
	
	Help help;
	
	
	/**
	 * Hides the Goods field of the same name and starts null, not empty. The overrides below read
	 * and write only this field, so on a ShareDetail the inherited list is never reached through
	 * them.
	 */
	private ArrayList<String>  taocdnpic;
	

	@Override
	public ArrayList<String> getTaocdnpic() {
		return taocdnpic;
	}
	@Override
	public void setTaocdnpic(ArrayList<String> taocdnpic) {
		this.taocdnpic = taocdnpic;
	}

	public String getOpen_qrcode() {
		return open_qrcode;
	}
	public void setOpen_qrcode(String open_qrcode) {
		this.open_qrcode = open_qrcode;
	}
	public String getAgent_money_num() {
		return agent_money_num;
	}
	public void setAgent_money_num(String agent_money_num) {
		this.agent_money_num = agent_money_num;
	}
	public String getGourl() {
		return gourl;
	}
	public void setGourl(String gourl) {
		this.gourl = gourl;
	}
	public String getNews() {
		return news;
	}
	public void setNews(String news) {
		this.news = news;
	}
	public String getPic_list() {
		return pic_list;
	}
	public void setPic_list(String pic_list) {
		this.pic_list = pic_list;
	}
	public Help getHelp() {
		return help;
	}
	public void setHelp(Help help) {
		this.help = help;
	}
	/**
	 * A non-static inner class, so each Help instance is tied to an enclosing ShareDetail. Its
	 * fields are initialised to empty strings, not null.
	 */
	public class Help{
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		String title="";
		String content="";
		String id="";
	}
	
}
