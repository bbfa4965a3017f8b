package com.cyrorel.tea.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the trip list: type 1 is a section header (only title), type 2 a trip.
 */
class ClickEntity(
    private val type: Int,
    val cover: String,
    val title: String,
    val startDate: String,
    val buyNum: String,
    val startSite: String,
    val id: String
) : MultiItemEntity {
    override fun getItemType(): Int = type
}
