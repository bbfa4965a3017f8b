/*
 * Immutable triple of Strings; duration is carried as a String, not a number.
 */
package com.cyrorel.tea.bean

data class watchHisParm(
    val courseId: String,
    val sectionId: String,
    val duration: String
)
