/*
 * Holds one record as an immutable data class; every field defaults to an empty string or null, so
 * any subset can be supplied.
 */
package com.cyrorel.tea.mvp

data class YKJLBean(
    val course: Course? = null,
    val courseId: String = "",
    val createBy: String = "",
    val createDate: String = "",
    val current: String = "",
    val deleted: String = "",
    val id: String = "",
    val shop: Shop? = null,
    val size: String = "",
    val sort: String = "",
    val updateBy: String = "",
    val updateDate: String = "",
    val userId: String = ""
)
