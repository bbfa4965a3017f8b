package com.cyrorel.tea.bean

/**
 * A study trip in a list: where and when it starts and how many signed up.
 */
data class YtfjBean(
    val id: String = "",
    val title: String = "",
    val cover: String = "",
    val startDate: String = "",
    val startSite: String = "",
    val buyNum: String = "0"
)
