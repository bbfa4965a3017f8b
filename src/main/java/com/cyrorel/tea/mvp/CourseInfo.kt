/*
 * Holds one course record as plain text properties with no parsing or checks, so callers must
 * convert values such as price or liveStatus themselves.
 */
package com.cyrorel.tea.mvp

/**
 * Every property has a default, so a record can be built from any subset of named arguments.
 */
data class CourseInfo(
    val banners: String = "",
    val buyNum: String= "",
    val content: String= "",
    val cover: String= "",
    val createDate: String= "",
    val current: String= "",
    val deleted: String= "",
    val groupId: String= "",
    val id: String= "",
    val isIndex: String= "",
    val isLive: String= "",
    val livePlayUrl: String= "",
    val livePushUrl: String= "",
    val liveStatus: String= "",
    val liveTime: String= "",
    val oldPrice: String= "",
    val price: String= "",
    val size: String= "",
    val sort: String= "",
    val startDate: String= "",
    val tags: String= "",
    val title: String= "",
    val type: String= "",
    val updateBy: String= "",
    val updateDate: String= "",
    val userId: String= ""
)
