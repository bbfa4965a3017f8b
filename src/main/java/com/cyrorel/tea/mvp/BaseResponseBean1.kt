/*
 * Same reply shape as BaseResponseBean, but its content is always a plain string.
 */
package com.cyrorel.tea.mvp

data class BaseResponseBean1(
        val code: String,
        val msg: String,
        val content: String
)
