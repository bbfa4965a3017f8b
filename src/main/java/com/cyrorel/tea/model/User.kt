/*
 * Mutable user profile whose fields default to empty or zero, so a fresh instance has no id.
 */
package com.cyrorel.tea.model

open class User {
    /**
     * An empty value here makes TeaApplication.getCurrentUser load the saved login instead of
     * returning this object.
     */
    var usersId: String? = ""
    var CreateDate: String? = ""
    var nickName: String? = ""
    var Levels: Int? = 0
    var LevelsName: String? = ""
    var headPic: String? = ""
    var wxUnionID: String? = ""
    var phoneNumber: String? = ""
    var gender: String? = ""
    var birthday: String? = ""
    var wbUnionID: String? = ""
    var qqUnionID: String? = ""
    var classification: String? = ""
    var classificationName: String? = ""
    var pushMsg: String? = ""
    var States: String? = ""
    var ValidityStart: String? = ""
    var validityEnd: String? = ""

    var wxName: String? = ""    //微信绑定的账号
    var wbName: String? = ""    //微博绑定的账号
    var qqName: String? = ""    //QQ绑定的账号
}
