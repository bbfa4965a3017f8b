/*
 * Holds a single unread count, num, as an immutable data class value.
 */
package com.cyrorel.tea.mvp

data class UnReadMsgBean(val num: Int)
