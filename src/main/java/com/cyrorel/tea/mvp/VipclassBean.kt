/*
 * Groups one date's VIP courses under a mutable date string.
 */
package com.cyrorel.tea.mvp

import com.cyrorel.tea.bean.VipCourse

data class VipclassBean(var date:String,var dayItem: List<VipCourse>)
