/*
 * A serializable VIP shop entry whose shop may be null.
 */
package com.cyrorel.tea.mvp

import java.io.Serializable

data class VipShopSelectBean(val id: String, val shop: Shop? = null,val vipEndDate:String,val vipType:String ) : Serializable
