/*
 * Wraps one date string, which callers can reassign in place.
 */
package com.cyrorel.tea.mvp

data class Days(
    var date: String
)
