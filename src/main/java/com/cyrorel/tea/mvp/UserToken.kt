/*
 * Holds session credentials; every field has a default, so it can be built with no arguments.
 */
package com.cyrorel.tea.mvp

data class UserToken(val token: String = "", val sig: String = "", val role: String = "0", val isAnchor: String = "0")
