/*
 * Holds two lists of ScreenItemModel, shop and order, both null until set; the class is
 * Serializable, and a write succeeds only if every ScreenItemModel element is Serializable too.
 */
package com.ixsato.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchTabModel implements Serializable {
    private ArrayList<ScreenItemModel> shop;
    private ArrayList<ScreenItemModel> order;

    public ArrayList<ScreenItemModel> getShop() {
        return shop;
    }

    public void setShop(ArrayList<ScreenItemModel> shop) {
        this.shop = shop;
    }

    public ArrayList<ScreenItemModel> getOrder() {
        return order;
    }

    public void setOrder(ArrayList<ScreenItemModel> order) {
        this.order = order;
    }
}
