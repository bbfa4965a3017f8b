package com.cyrorel.tea.model

/**
 * Desc   : model里的图片相关的应该继承这个对象
 */

interface ImageModel{
    /**
     * 取默认图片
     */
    fun getDefaultImageUrl():String
}
