/*
 * Holds one course record, with every field, prices and dates included, kept as a String.
 */
package com.cyrorel.tea.bean

data class CoursesBean(
    val banners: String,
    val buyNum: String,
    val content: String,
    val cover: String,
    val id: String,
    val oldPrice: String,
    val price: String,
    val startDate: String,
    val tags: String,
    val title: String,
    val test: String
)
