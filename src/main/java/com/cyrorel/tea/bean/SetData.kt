/*
 * Holds one background string, empty by default, as a data class.
 */
package com.cyrorel.tea.bean

data class SetData(
    val background: String = ""
)
