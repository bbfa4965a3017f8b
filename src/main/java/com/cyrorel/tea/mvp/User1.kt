/*
 * Data class holding a user's profile fields, all non-null strings, so equality and copy cover
 * every field.
 */
package com.cyrorel.tea.mvp

data class User1(
        val headerImg: String,
        val id: String,
        val isRemind: String,
        val nickname: String,
        val phone: String,
        val qqNickname: String,
        val regType: String,
        val sex: String,
        val wbNickname: String,
        val wxNickname: String
)
