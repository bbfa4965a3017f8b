/*
 * Holds one set of option values as an immutable data class. Every field is a String except
 * max_value and min_value, which are Double, and equality compares all eleven fields.
 */
package com.cyrorel.tea.mvp

data class OptionsBean(val about_us: String,
                       val android_url: String,
                       val android_version: String,
                       val check_version: String,
                       val exchange_rate: String,
                       val max_value: Double,
                       val min_value: Double,
                       val promotion_protocol: String,
                       val regist_protocol: String,
                       val verify_fee: String,
                       val weapp_check_version: String)
