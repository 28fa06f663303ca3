/*
 * Holds two score totals as strings, a page of GoldScoreBean entries with an endPage flag, and a
 * top summary.
 */
package com.ixsato.android.bean

class ScoreStatisticsBean(var routine: String = "",    //正常审核积分
                          var additional: String = "", //额外获得积分
                          var list: ArrayList<GoldScoreBean> = ArrayList(),
                          var endPage: Boolean = false,
                          var topData: GoldScoreTopBean = GoldScoreTopBean())
