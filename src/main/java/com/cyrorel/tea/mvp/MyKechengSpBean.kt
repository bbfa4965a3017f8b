/*
 * Holds one entry of the course list delivered to getMyCoursesSpSuccess.
 */
package com.cyrorel.tea.mvp

/**
 * Every field has a default, either an empty string or a new LastSection, so the class can be
 * built with no arguments. Values such as price and buyNum are kept as strings, so callers must
 * parse them.
 */
data class MyKechengSpBean(
    val banners: String = "",
    val buyNum: String = "",
    val content: String = "",
    val cover: String = "",
    val createDate: String = "",
    val current: String = "",
    val deleted: String = "",
    val id: String = "",
    val isIndex: String = "",
    val lastSection: LastSection = LastSection(),
    val oldPrice: String = "",
    val price: String = "",
    val sectionNum: String = "",
    val size: String = "",
    val sort: String = "",
    val startDate: String = "",
    val tags: String = "",
    val title: String = "",
    val updateDate: String = "",
    val wathchNum: String = ""
)
