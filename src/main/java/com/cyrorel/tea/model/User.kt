/*
 * Mutable user profile whose fields default to empty or zero, so a fresh instance has no id.
 */
package com.cyrorel.tea.model

open class User {
    /**
     * An empty value here makes TeaApplication.getCurrentUser load the saved login instead of
     * returning this object.
     */
    var UsersId: String? = ""
    var CreateDate: String? = ""
    var NickName: String? = ""
    var Levels: Int? = 0
    var LevelsName: String? = ""
    var HeadPic: String? = ""
    var WxUnionID: String? = ""
    var PhoneNumber: String? = ""
    var Gender: String? = ""
    var Birthday: String? = ""
    var WbUnionID: String? = ""
    var QQUnionID: String? = ""
    var Classification: String? = ""
    var ClassificationName: String? = ""
    var PushMsg: String? = ""
    var States: String? = ""
    var ValidityStart: String? = ""
    var ValidityEnd: String? = ""

    var WxName: String? = ""    //微信绑定的账号
    var WbName: String? = ""    //微博绑定的账号
    var QQName: String? = ""    //QQ绑定的账号
}
