package com.cyrorel.tea.bean

/**
 * Wraps a list of NewsBean records with Int total and current values.
 */
data class NewData(
    val records: List<NewsBean>,
    val total: Int,
    val current: Int
)
