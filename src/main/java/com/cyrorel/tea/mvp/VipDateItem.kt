package com.cyrorel.tea.mvp

/**
 * Image and name pair whose var fields can be reassigned after creation.
 */
data class VipDateItem(var img: String, var name: String)
