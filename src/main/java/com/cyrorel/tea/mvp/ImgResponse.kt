/*
 * Holds a single string value, original, with no other fields.
 */
package com.cyrorel.tea.mvp

data class ImgResponse(
        val original:String
)
