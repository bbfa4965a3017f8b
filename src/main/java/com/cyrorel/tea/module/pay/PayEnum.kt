package com.cyrorel.tea.module.pay

/** The two ways to pay an order. */
enum class PayEnum {
    WxPay, AliPay
}
