/*
 * Holds one shop record as eighteen string properties, each defaulting to empty, and implements
 * Serializable so it can pass through Java serialization.
 */
package com.cyrorel.tea.bean

import java.io.Serializable

/**
 * As a data class, equality, hashCode and copy use all eighteen fields; lat, lon and distance stay
 * text, so callers must parse them.
 */
data class Shop(
    val address: String = "",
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
    val distance: String = ""
) : Serializable
