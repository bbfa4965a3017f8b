/*
 * Holds one catalog entry; only startDate and the two playback flags are var, so those can change
 * in place.
 */
package com.cyrorel.tea.bean

data class SPKCatalogBean(
    /**
     * 时长
     */
    val duration: String = "0",
    val id: String = "",
    /**
     * 是否免费
     * false：收费，true：不收费
     */
    val isFree: String = "",
    val name: String = "",
    var startDate: String = "",
    val url: String = "",

    /**
     * 是否正在播放
     */
    var isPlaying: Boolean = false,

    /**
     * 正在学习，上次播到这里，即将继续播放
     */
    var isValueable: Boolean = false,
)
