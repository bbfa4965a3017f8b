/*
 * Holds one agent order's display fields as strings, each defaulting to empty.
 */
package com.cyrorel.tea.mvp

data class AgentOrderBean(
        val id: String = "",
        val payPrice: String = "",
        val createDate: String = "",
        val nickname: String = "",
        val headerImg: String = "",
        val productName: String = ""
)
