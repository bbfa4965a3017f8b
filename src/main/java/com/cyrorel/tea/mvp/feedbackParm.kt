/*
 * Carries one feedback content string in a data class compared by value.
 */
package com.cyrorel.tea.mvp

data class feedbackParm(val content:String)
