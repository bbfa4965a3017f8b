package com.cyrorel.tea.bean

/**
 * Describes one course with string fields; only isSign is mutable and defaults to "0".
 */
data class VipCourse(
    val classDate: String,
    val cover: String,
    val endTime: String,
    val id: String,
    val imgs: String,
    val joinNum: String,
    val name: String,
    val startTime: String,
    var isSign: String="0"
)
