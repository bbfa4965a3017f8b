/*
 * Pairs a list of TeacherBean records with integer total and current values.
 */
package com.cyrorel.tea.bean

data class TeacherData(
    val records : List<TeacherBean>,
    val total : Int,
    val current : Int
)
