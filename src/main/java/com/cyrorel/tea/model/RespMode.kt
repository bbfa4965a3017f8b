/*
 * Generic response wrapper whose payload starts as the constructor argument.
 */
package com.cyrorel.tea.model

class RespMode<T>(t:T) {
    var datas:T = t
    var code: String  = ""
    var msg: String = ""
}
