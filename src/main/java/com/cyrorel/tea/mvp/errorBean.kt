/*
 * Holds an error's code, message, path, status and timestamp, all as strings.
 */
package com.cyrorel.tea.mvp

data class errorBean(
    val code: String,
    val message: String,
    val path: String,
    val status: String,
    val timestamp: String
)
