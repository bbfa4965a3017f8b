/*
 * Holds one user's account record as an immutable value; every property is a String defaulting to
 * empty, so an instance can be built with no arguments or with only some properties named.
 */
package com.cyrorel.tea.mvp

/**
 * As a data class, equality, hashCode, toString and copy cover every constructor property; values
 * such as deleted, isRemind and createDate stay raw text, so callers parse or compare them as
 * strings.
 */
data class User(val createDate: String = "",
                val current: String = "",
                val deleted: String = "",
                val headerImg: String = "",
                val id: String = "",
                val isRemind: String = "",
                val lastReadMsgTime: String = "",
                val nickname: String = "",
                val phone: String = "",
                val qqNickname: String = "",
                val qqOpenId: String = "",
                val regType: String = "",
                val remark: String = "",
                val sex: String = "",
                val size: String = "",
                val sort: String = "",
                val status: String = "",
                val updateBy: String = "",
                val updateDate: String = "",
                val wxNickname: String = "",
                val wxOpenId: String = "",
                val wbNickname: String = "",
                val wbOpenId: String = "",
                val role: String = "",
                val isAnchor: String = ""
)
