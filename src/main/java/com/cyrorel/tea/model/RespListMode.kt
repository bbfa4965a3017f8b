/*
 * Generic response wrapper with a list payload and string code and message.
 */
package com.cyrorel.tea.model

class RespListMode<T>(t:T) {

    /**
     * Reading this before it is assigned throws.
     */
    lateinit var datas:List<T>

    var code: String=""
    var msg: String  =""
}
