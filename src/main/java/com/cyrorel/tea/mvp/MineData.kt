/*
 * Immutable value holding one name string, compared by data-class equality.
 */
package com.cyrorel.tea.mvp

data class MineData(val name: String)
