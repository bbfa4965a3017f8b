/*
 * Exposes a private debug flag, set to true, with no setter.
 */
package com.cyrorel.tea.utils

object myAppConfig {
    private var isDebug: Boolean = true

    fun isDebug(): Boolean {
        return isDebug
    }
}
