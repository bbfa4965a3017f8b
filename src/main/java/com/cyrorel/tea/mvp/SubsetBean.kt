/*
 * Carries one member record's fields as strings; each defaults to an empty string, so any subset
 * can be passed by name.
 */
package com.cyrorel.tea.mvp

data class SubsetBean(
        val agentId: String = "",
        val createDate: String = "",
        val current: String = "",
        val deleted: String = "",
        val headerImg: String = "",
        val id: String = "",
        val monthMoney: String = "",
        val nickname: String = "",
        val orderNum: String = "",
        val phone: String = "",
        val role: String = "",
        val size: String = "",
        val totalMoney: String = "",
        val updateDate: String = "",
        val userId: String = ""
)
