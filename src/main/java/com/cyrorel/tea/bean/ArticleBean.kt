/*
 * Holds one article as an immutable id, title and content.
 */
package com.cyrorel.tea.bean

data class ArticleBean(val id: String, val title: String, val content: String)
