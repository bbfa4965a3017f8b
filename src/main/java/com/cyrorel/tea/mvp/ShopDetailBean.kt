/*
 * Holds a shop's id, name, start time and end time as strings.
 */
package com.cyrorel.tea.mvp

data class ShopDetailBean(
        val id: String,
        val name: String,
        val startTime: String,
        val endTime: String
)
