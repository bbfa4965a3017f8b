/*
 * Wraps a server reply: a code, a message and a typed content payload.
 */
package com.cyrorel.tea.mvp

data class BaseResponseBean<out T>(
       val code: String,
       val msg: String,
       val content: T
)
