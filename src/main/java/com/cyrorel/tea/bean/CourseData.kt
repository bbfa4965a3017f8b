/*
 * Wraps a nullable CourseBean list with total and current integers, both defaulting to zero.
 */
package com.cyrorel.tea.bean

data class CourseData(val records: List<CourseBean>? = null, val total: Int = 0, val current: Int = 0)
