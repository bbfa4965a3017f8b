package com.cyrorel.tea.bean

/**
 * An online course in a list. tags is one comma-separated string; the home screen adds the
 * purchase count to it and splits it into tagList for display.
 */
data class CourseBean(
    val id: String = "",
    val title: String = "",
    val cover: String = "",
    val startDate: String = "",
    val buyNum: String = "0",
    var tags: String = "",
    var tagList: List<String> = listOf()
)
