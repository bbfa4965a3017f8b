/*
 * Mutable banner record whose four strings all default to empty, so it can be built without
 * arguments.
 */
package com.cyrorel.tea.bean

data class BannerBean(var id: String = "", var img: String = "", var reqType: String = "", var reqContent: String = "")
