/*
 * Holds one course's details, including its live-stream fields, as a value class; every parameter
 * has a default, so an instance can be built with no arguments.
 */
package com.cyrorel.tea.bean

import com.cyrorel.tea.mvp.User

/**
 * Flags such as isBuy and isLive and amounts such as price are kept as strings. Price is the only
 * var. Price and liveUserNum default to "0", the other strings default to empty, and buyUsers and
 * user default to null.
 */
data class CourseDetailData(
        val banners:String = "",
        val buyNum:String = "",
        val content:String = "",
        val cover:String = "",
        val createBy:String = "",
        val createDate:String = "",
        val current:String = "",
        val deleted:String = "",
        val id:String = "",
        val isBuy:String = "",
        val isIndex:String = "",
        val isLive:String = "",      //是否正在直播
        val livePushUrl :String = "",   //推流地址
        val livePlayUrl :String = "",  //直播地址
        val liveStatus :String = "",
        val liveTime:String  = "", // 直播时间
        val oldPrice:String = "",
        var price:String = "0",
        val size:String = "",
        val sort:String = "",
        val startDate:String = "",
        val tags:String = "",
        val title:String = "",
        val type:String = "",
        val updateBy:String = "",
        val updateDate:String = "",
        val userId:String = "",
        val groupId:String = "",
        val buyUsers: MutableList<BuyUser>? = null,
        val user: User? = null,
        val liveUserNum:String = "0",
        val curLiveUserNum:String = ""
)
