/*
 * Wraps the single course id string used for a subscribe submission.
 */
package com.cyrorel.tea.mvp

data class submitSubscribeParm(val courseId:String)
