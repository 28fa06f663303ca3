/*
 * Holds one brand's details as a data class whose twelve properties all have defaults, so it can
 * be built with no arguments and filled in field by field.
 */
package com.ixsato.android.bean

/**
 * Unlike BrandBean, discount is kept as a String, there is no goods list, and it does not
 * implement Serializable.
 */
data class BrandDetailBean (

        /**
         * 品牌id
         */
        var bid: Int =0,
        /**
         * 品牌类型
         */
        var type:Int=0,
        /**
         * 品牌ID
         */
        var brand_id:String="",
        /**
         * 品牌名称
         */
        var brand_name:String="",
        /**
         * 品牌英文名
         */
        var brand_english:String="",
        /**
         *  品牌LOGO
         */
        var brand_logo:String="",
        /**
         * 品牌类别
         */
        var brand_cat:String="",
        /**
         * 品牌标签
         */
        var brand_label:ArrayList<String> = ArrayList(),
        /**
         * 品牌介绍
         */
        var brand_desc:String="",
        /**
         * 品牌大奖
         */
        var brand_prize:String="",
        /**
         * 品牌折扣
         */
        var discount:String="",
        /**
         * 位置
         */
        var position:String=""
)
