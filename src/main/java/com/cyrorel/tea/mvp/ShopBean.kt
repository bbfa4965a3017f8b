/*
 * Holds a smaller shop record of ten string fields, each empty by default; unlike Shop, it is not
 * Serializable.
 */
package com.cyrorel.tea.mvp

/**
 * Every field name also appears in Shop.
 */
data class ShopBean(val address: String = "",
                    val cityId: String = "",
                    val distance: String = "",
                    val endTime: String = "",
                    val id: String = "",
                    val lat: String = "",
                    val lon: String = "",
                    val name: String = "",
                    val phone: String = "",
                    val startTime: String = "")
