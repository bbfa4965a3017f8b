/*
 * Carries an Alipay sign string or optional WeChat parameters as one Serializable value.
 */
package com.cyrorel.tea.bean

import java.io.Serializable

data class PayData(
    /**
     * 支付宝支付参数
     */
    val aliSign: String = "",

    /**
     * 微信支付参数
     */
    val weiXinParams: WeiXinParams? = null,
): Serializable
