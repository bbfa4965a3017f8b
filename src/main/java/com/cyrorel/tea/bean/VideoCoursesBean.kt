package com.cyrorel.tea.bean

/**
 * A video course in a list; tags and tagList as in CourseBean.
 */
data class VideoCoursesBean(
    val id: String = "",
    val title: String = "",
    val cover: String = "",
    val startDate: String = "",
    val buyNum: String = "0",
    var tags: String = "",
    var tagList: List<String> = listOf()
)
