/*
 * Pairs one FindLikeModel, the base item, with a list of GoodsInfoModel recommendations; neither
 * is initialised, so both getters return null until their setters run.
 */
package com.ixsato.android.model;

import java.util.ArrayList;

public class RecomGoodsModel {

    private FindLikeModel goods; //商品基本信息
    private ArrayList<GoodsInfoModel> recomgoods; //推荐商品

    public FindLikeModel getGoods() {
        return goods;
    }

    public void setGoods(FindLikeModel goods) {
        this.goods = goods;
    }

    public ArrayList<GoodsInfoModel> getRecomgoods() {
        return recomgoods;
    }

    public void setRecomgoods(ArrayList<GoodsInfoModel> recomgoods) {
        this.recomgoods = recomgoods;
    }
}
