/*
 * Immutable record whose fields, including prices, counts and dates, are all kept as unparsed
 * Strings.
 */
package com.cyrorel.tea.bean

data class Ytfj1Bean(
    val banners: String,
    val buyNum: String,
    val content: String,
    val cover: String,
    val id: String,
    val oldPrice: String,
    val price: String,
    val startDate: String,
    val tags: String,
    val title: String
)
