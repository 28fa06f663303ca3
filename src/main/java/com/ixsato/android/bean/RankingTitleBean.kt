package com.ixsato.android.bean

/**
 * Every field has a default, so a no-argument constructor is generated.
 */
data class RankingTitleBean(
	var title: String = "",   //时间名
	var data: Int = 1,
	var active: Boolean = false,  //是否选中状态
	var news: Boolean = false,   // 新分类提醒
	var t_title: String = "",   // 新分类个人排名栏标题
	var t_desc: String = "",    //新分类个人排名具体描述
	var showcat: Boolean = true, // 是否显示小分类tab栏
	var cat: String = ""      //小分类词条
)
