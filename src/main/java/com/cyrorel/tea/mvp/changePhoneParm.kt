package com.cyrorel.tea.mvp

/**
 * Both fields are required and non-null: the user's phone number and its verification code.
 */
data class changePhoneParm(
    val phone: String,//	是	用户手机号
    val code: String//	是	验证码
)
