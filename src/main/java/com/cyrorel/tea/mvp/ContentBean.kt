/*
 * Carries only an id string, with no default value.
 */
package com.cyrorel.tea.mvp

data class ContentBean(
        val id: String
)
