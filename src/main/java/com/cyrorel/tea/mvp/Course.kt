/*
 * Holds one course record as a flat set of string properties, with no parsing or checking of any
 * value.
 */
package com.cyrorel.tea.mvp

/**
 * Every parameter defaults to an empty string, so Course() builds a blank instance, and equality
 * and copy() cover all seventeen properties.
 */
data class Course(
    val classDate: String = "",
    val content: String = "",
    val cover: String = "",
    val createDate: String = "",
    val current: String = "",
    val deleted: String = "",
    val endTime: String = "",
    val id: String = "",
    val imgs: String = "",
    val joinNum: String = "",
    val name: String = "",
    val shopId: String = "",
    val size: String = "",
    val startTime: String = "",
    val teacherId: String = "",
    val updateBy: String = "",
    val updateDate: String = ""
)
