/*
 * Pairs two LinkBean lists, often and quick, with plain getters and setters. Either field stays
 * null until its setter is called.
 */
package com.tencent.qcloud.uikit.ixsato.bean;

import java.util.ArrayList;

public class OftenQuickBean {
    private ArrayList<LinkBean> often;
    private ArrayList<LinkBean> quick;

    public ArrayList<LinkBean> getOften() {
        return often;
    }

    public void setOften(ArrayList<LinkBean> often) {
        this.often = often;
    }

    public ArrayList<LinkBean> getQuick() {
        return quick;
    }

    public void setQuick(ArrayList<LinkBean> quick) {
        this.quick = quick;
    }
}
