/*
 * Holds one record of course, section, user and timing fields, each kept as a string.
 */
package com.cyrorel.tea.bean

/**
 * Every parameter has a default, so a no-argument instance works; only duration defaults to "0".
 */
data class WatchHistory(
    val courseId: String = "",
    val current: String = "",
    val duration: String = "0",
    val id: String = "",
    val sectionId: String = "",
    val size: String = "",
    val updateBy: String = "",
    val updateDate: String = "",
    val userId: String = "",
    val watchTime: String = ""
)
