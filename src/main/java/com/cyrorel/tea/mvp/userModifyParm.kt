package com.cyrorel.tea.mvp

/**
 * Every field is required and non-null, so a partial update must still supply all three.
 */
data class userModifyParm(
    var nickname:String,//昵称
    var headerImg:String,//头像
    var sex:String//性别
)
