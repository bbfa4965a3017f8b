/*
 * Pairs a phone number with a code, both held as mutable strings.
 */
package com.cyrorel.tea.mvp

data class  userloginParm (
    var phone:String,
    var code:String
)
