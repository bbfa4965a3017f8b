/*
 * Holds a detail record as a data class whose every field has a default, so it can be built with
 * no arguments; most fields are strings defaulting to empty.
 */
package com.cyrorel.tea.bean

/**
 * Only isBuy and price are var and can change after construction; price defaults to "0", and the
 * nullable buyUsers and watchHistory default to non-null values.
 */
data class SPKDetailBean(
    val banners: String = "",
    val buyNum: String = "",
    val buyUsers: List<BuyUser>? = listOf(),
    val content: String = "",
    val cover: String = "",
    val createDate: String = "",
    val current: String = "",
    val deleted: String = "",
    val id: String = "",
    var isBuy: String = "",
    val isIndex: String = "",
    val oldPrice: String = "",
    var price: String = "0",
    val size: String = "",
    val sort: String = "",
    val startDate: String = "",
    val tags: String = "",
    val title: String = "",
    val updateDate: String = "",
    val watchHistory: WatchHistory? = WatchHistory(),
    val wathchNum: String = ""
)
