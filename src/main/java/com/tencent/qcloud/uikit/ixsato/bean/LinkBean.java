/*
 * A mutable pair of strings with getters and setters. Both fields stay null until set.
 */
package com.tencent.qcloud.uikit.ixsato.bean;

/**
 * 聊天常用语/快捷语：标题与发送的内容
 */
public class LinkBean {
    private String title;
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
