/*
 * Holds one teacher record as an immutable data class whose properties are all strings.
 */
package com.cyrorel.tea.bean

/**
 * Every parameter defaults to an empty string, so any subset may be passed.
 */
data class Teacher(
    val category: String = "",
    val createDate: String = "",
    val current: String = "",
    val deleted: String = "",
    val headerImg: String = "",
    val id: String = "",
    val introduce: String = "",
    val job: String = "",
    val name: String = "",
    val shopId: String = "",
    val size: String = "",
    val teachAge: String = "",
    val updateDate: String = "",
)
