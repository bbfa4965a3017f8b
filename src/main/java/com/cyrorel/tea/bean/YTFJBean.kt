/*
 * Holds an image, a title, a tag list and two flags, all mutable and all required.
 */
package com.cyrorel.tea.bean

data class YTFJBean(
    var img: String,
    var title: String,
    var tagList: List<String>,
    var isOvered: Boolean,
    var isHeader: Boolean
)
