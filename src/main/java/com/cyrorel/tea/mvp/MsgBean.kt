/*
 * Immutable message record in which every field, including isRead and createDate, is a String.
 */
package com.cyrorel.tea.mvp

data class MsgBean(
    val content: String,
    val id: String,
    val isRead: String,
    val title: String,
    val createDate: String
)
