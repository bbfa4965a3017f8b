/*
 * Groups seven string parameters into one value that Java serialization can write and read.
 */
package com.cyrorel.tea.bean

import java.io.Serializable

data class WeiXinParams(
    val appid: String = "",
    val noncestr: String = "",
    val `package`: String = "",
    val partnerid: String = "",
    val prepayid: String = "",
    val sign: String = "",
    val timestamp: String = ""
): Serializable
