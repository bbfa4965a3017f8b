package com.cyrorel.tea.bean

/**
 * The server's error reply: a code, a message for the user and an optional payload.
 */
data class BaseData<T>(val code: String = "", val message: String = "", val data: T? = null)
