package com.cyrorel.tea.utils

import com.cyrorel.tea.BaseApplication

/**
 * Cached JSON replies, kept in preferences so they outlive the process.
 */
object mJsonCache {
    var jsonUserInfo: String by DelegatesExt.preference(BaseApplication.getInstance(), "jsonUserInfo", "")
}
