/*
 * Amount, renewal amount and validity period, all nullable with defaults.
 */
package com.cyrorel.tea.model

data class RetAmountEntity(
        var money:Double? = 0.0,
        var renewMoney:Double? = 0.0,
        var validityStart:String? = "",
        var validityEnd:String? = ""
)
