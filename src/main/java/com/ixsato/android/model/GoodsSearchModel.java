/*
 * Holds a search result as a list of GoodsInfoModel items and a list of keyword strings, with
 * plain accessors and a toString.
 */
package com.ixsato.android.model;

import java.util.ArrayList;

public class GoodsSearchModel {

    /**
     * Both lists start empty, so the getters return an empty list rather than null unless a setter
     * is given null.
     */
    ArrayList<GoodsInfoModel> goods = new ArrayList<>();//商品列表
    ArrayList<String> wordlist = new ArrayList<>();//搜索关键词

    public ArrayList<GoodsInfoModel> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodsInfoModel> goods) {
        this.goods = goods;
    }

    public ArrayList<String> getWordlist() {
        return wordlist;
    }

    public void setWordlist(ArrayList<String> wordlist) {
        this.wordlist = wordlist;
    }

    @Override
    public String toString() {
        return "GoodsSearchModel{" +
                "goods=" + goods +
                ", wordlist=" + wordlist +
                '}';
    }
}
