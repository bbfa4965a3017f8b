/*
 * Groups an order's type, id and num, each kept as a string.
 */
package com.cyrorel.tea.mvp

data class orderParm(val type:String,val id:String,val num:String)
