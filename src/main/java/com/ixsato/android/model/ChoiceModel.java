/*
 * Row model for the filter dialog: each instance is either a header or a selectable option. Its
 * text fields start empty rather than null, and isActive holds the selected state.
 */
package com.ixsato.android.model;

/** 筛选弹框的一项：标题行(viewType 0)或可选的条件(viewType 1) */
public class ChoiceModel {
    private int viewType;
    private String title = "";
    private String type = "";
    private String subTitle = "";
    private String data = "";
    /**
     * Defaults to false, so a new option starts unselected.
     */
    private boolean isActive;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * The getter isActive and the setter setActive form the JavaBean pair for a boolean property
     * named active.
     */
    public void setActive(boolean active) {
        isActive = active;
    }
}
