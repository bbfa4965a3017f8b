package com.cyrorel.tea.bean

/**
 * id and banners are var and can be reassigned after parsing; isBuy and buyNum stay Strings, so
 * check them as text.
 */
data class YtfjDetailData(
    var id:String,
    var banners:String,
    val buyNum: String, //课程已购买人数
    val buyUsers: List<BuyUser>,
    val content: String,
    val cover: String,//封面图
    val isBuy: String, //是否购买
    val oldPrice: String,//原价
    val price: String, //当前售价
    val startDate: String, //开班日期
    val startSite: String, //开班地点
    val tags: String,//标签
    val title: String//课程标题
)
