package com.cyrorel.tea.bean

/**
 * Carries only the orderId String, with no other order details.
 */
data class OrderSuccessData(
    val orderId: String
)
