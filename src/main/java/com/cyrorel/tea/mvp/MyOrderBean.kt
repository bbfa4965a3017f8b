/*
 * Holds one order record for the order lists. Every field except the nullable courseInfo is a
 * String defaulting to empty, so a no-argument instance can be built.
 */
package com.cyrorel.tea.mvp

data class MyOrderBean (
    val courseInfo: CourseInfo?=null,
    val createBy: String = "",
    val createDate: String = "",
    val current: String = "",
    val deleted: String = "",
    val id: String = "",
    val num: String = "",
    val orderNumber: String = "",
    val payPrice: String = "",
    val productId: String = "",
    val size: String ="",
    val sort: String = "",
    val status: String = "",
    val type: String = "",
    val updateBy: String = "",
    val updateDate: String = "",
    val userId: String = ""
)
