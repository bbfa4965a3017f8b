/*
 * Pairs an image and a title in one mutable value with no defaults.
 */
package com.cyrorel.tea.bean

data class XWZXBean(
    var img: String,
    var title: String
)
