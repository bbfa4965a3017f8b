/*
 * Holds one course record as a data class, with every scalar value, dates and counts included,
 * kept as a string, and joined users, shop and teacher carried as optional nested objects.
 */
package com.cyrorel.tea.bean

/**
 * Every parameter has a default, empty strings for scalars and null for nested values, so an
 * instance can be built with no arguments; callers must null-check joinUsers, shop and teacher.
 */
data class CourseDetail1(
    val classDate: String = "",
    val content: String = "",
    val cover: String = "",
    val createDate: String = "",
    val current: String = "",
    val deleted: String = "",
    val endTime: String = "",
    val id: String = "",
    val imgs: String = "",
    val isSubscribe: String = "",
    val isVip: String = "",
    val joinNum: String = "",
    val name: String = "",
    val shopId: String = "",
    val size: String = "",
    val startTime: String = "",
    val teacherId: String = "",
    val updateBy: String = "",
    val updateDate: String = "",
    val joinUsers:List<BuyUser>?  = null,
    val shop:Shop ? = null,
    val teacher:Teacher ? = null
)
