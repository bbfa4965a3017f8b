package com.cyrorel.tea.mvp

/**
 * Fee option with string prices; only isSelect can change after creation.
 */
data class VipFeeData(
        val id: String,
        val oldPrice: String,
        val price: String,
        val type: String,
        var isSelect: Boolean
)
