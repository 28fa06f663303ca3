/*
 * Extends GoodsInfoModel with share text, a link and an optional Help block, so a share screen can
 * read goods data and share data from one object. The inherited fields stay private to the parent
 * and are reached through its accessors.
 */
package com.ixsato.android.model;

public class ShareDetailModel extends GoodsInfoModel {

    private String gourl; //跳转URL
    private String agent_money_num; //转赚赚积分

    private String news;//分享文案
    private String open_qrcode; //分享图标状态，df是默认，yes选中，no是没有参选活动
    /**
     * pic_list is a single String, separate from the inherited pics_list list; setting one does
     * not affect the other.
     */
    private String pic_list;//分享图像
    Help help;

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
     * Help is an inner class, not a static one, so each instance keeps a reference to its
     * enclosing ShareDetailModel and must be created through one; its fields start as empty
     * strings rather than null.
     */
    public class Help{
        String title="";
        String content="";
        String id="";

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
    }
}
