/*
 * Holds one record's fields as read-only strings in a data class, so equals, hashCode, toString
 * and copy are built from every listed property.
 */
package com.cyrorel.tea.mvp

/**
 * Every property defaults to an empty string, so a no-argument instance can be built and any field
 * left unset stays empty rather than null; price and the counts are stored as text and must be
 * parsed before doing arithmetic on them.
 */
data class MyKechengZbBean(
    val banners : String = "",
    val buyNum : String = "",
    val content : String = "",
    val cover : String = "",
    val createDate : String = "",
    val curLiveUserNum : String = "",
    val current : String = "",
    val deleted : String = "",
    val groupId : String = "",
    val id : String = "",
    val isIndex : String = "",
    val isLive : String = "",
    val livePlayUrl : String = "",
    val livePushUrl : String = "",
    val liveStatus : String = "",
    val liveTime : String = "",
    val liveUserNum : String = "",
    val oldPrice : String = "",
    val price : String = "",
    val size : String = "",
    val sort : String = "",
    val startDate : String = "",
    val tags : String = "",
    val title : String = "",
    val type : String = "",
    val updateBy : String = "",
    val updateDate : String = "",
    val userId : String = ""
)
