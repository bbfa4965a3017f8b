/*
 * Holds one immutable record of string-valued properties, including titles, prices, counts, dates
 * and play and push URLs, with no behaviour of its own.
 */
package com.cyrorel.tea.mvp

/**
 * Every property is a String defaulting to "", so any subset can be set by name and nothing is
 * null. Values that look numeric or boolean, such as price or isLive, stay text, so callers must
 * parse them. Equality and copy() cover all 29 fields.
 */
data class MyZhiboBean(
    val banners: String = "",
    val buyNum: String = "",
    val content: String = "",
    val cover: String = "",
    val createDate: String = "",
    val curLiveUserNum: String = "",
    val current: String = "",
    val deleted: String = "",
    val groupId: String = "",
    val id: String = "",
    val isIndex: String = "",
    val isLive: String = "",
    val liveEndTime: String = "",
    val livePlayUrl: String = "",
    val livePushUrl: String = "",
    val liveStatus: String = "",
    val liveTime: String = "",
    val liveUserNum: String = "",
    val oldPrice: String = "",
    val price: String = "",
    val size: String = "",
    val sort: String = "",
    val startDate: String = "",
    val tags: String = "",
    val title: String = "",
    val type: String = "",
    val updateBy: String = "",
    val updateDate: String = "",
    val userId: String = ""
)
