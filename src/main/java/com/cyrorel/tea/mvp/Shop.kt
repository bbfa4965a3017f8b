/*
 * Holds one full shop record as a serializable value. Every field, including coordinates, times
 * and balance, is a string that defaults to empty.
 */
package com.cyrorel.tea.mvp

import java.io.Serializable

/**
 * Because every one of the eighteen parameters has a default, the class can be built with no
 * arguments. Equality, hashing and copy cover all eighteen fields.
 */
data class Shop(val address: String = "",
                val balance: String = "",
                val cityId: String = "",
                val createDate: String = "",
                val current: String = "",
                val deleted: String = "",
                val id: String = "",
                val isRecommend: String = "",
                val lat: String = "",
                val lon: String = "",
                val name: String = "",
                val phone: String = "",
                val size: String = "",
                val sysUserId: String = "",
                val updateDate: String = "",
                val startTime: String = "",
                val endTime: String = "",
                val distance: String = "") : Serializable
