/*
 * Holds a list of YtfjBean records alongside three Int values: total, current and pages.
 */
package com.cyrorel.tea.bean

data class YtfjData(
    val records: List<YtfjBean>,
    val total: Int,
    val current: Int,
    val pages: Int
)
