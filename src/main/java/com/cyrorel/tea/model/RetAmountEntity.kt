/*
 * Amount, renewal amount and validity period, all nullable with defaults.
 */
package com.cyrorel.tea.model

data class RetAmountEntity(
        var Money:Double? = 0.0,
        var RenewMoney:Double? = 0.0,
        var ValidityStart:String? = "",
        var ValidityEnd:String? = ""
)
