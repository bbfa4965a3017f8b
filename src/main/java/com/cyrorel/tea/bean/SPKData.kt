/*
 * Wraps a list of VideoCoursesBean records with their total and current values.
 */
package com.cyrorel.tea.bean

data class SPKData(
    val records: List<VideoCoursesBean>,
    val total: Int,
    val current: Int,
)
