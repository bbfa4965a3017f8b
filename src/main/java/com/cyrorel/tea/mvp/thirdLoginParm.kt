/*
 * Carries a third-party login's open id, login type, avatar and nickname; all fields are mutable.
 */
package com.cyrorel.tea.mvp

data class  thirdLoginParm (
    var openId:String,//第三方唯一标识
    var loginType:Int,
    var headerImg:String,//头像
    var nickname:String//用户昵称

    )
