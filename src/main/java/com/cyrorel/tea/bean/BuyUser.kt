/*
 * Read-only buyer record whose four text fields all default to empty strings.
 */
package com.cyrorel.tea.bean

data class BuyUser(val createDate: String = "", val headerImg: String = "", val nickname: String = "", val phone: String = "")
