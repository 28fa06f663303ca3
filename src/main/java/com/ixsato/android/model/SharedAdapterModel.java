/*
 * Pairs an icon URL with a selection flag; the flag starts false and is read through isChoosed and
 * changed through setChoosed.
 */
package com.ixsato.android.model;

public class SharedAdapterModel {
    private String iconUrl;
    private boolean isChoosed;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }
}
