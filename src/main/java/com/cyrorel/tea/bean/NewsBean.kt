package com.cyrorel.tea.bean

/**
 * Holds one news item; readNum is an Int, while both dates stay Strings.
 */
data class NewsBean(
    val cover: String,
    val id: String,
    val readNum: Int,
    val title: String,
    val createDate: String,
    val updateDate: String,
    val content: String
)
