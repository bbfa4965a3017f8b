/*
 * Groups app settings as properties delegated to DelegatesExt.preference, each with a key and a
 * default, such as payWay defaulting to 0 and showExerciseHint to true.
 */
package com.cyrorel.tea.utils

import com.cyrorel.tea.BaseApplication

object mPreference {
    var preferencePayWay: Int by DelegatesExt.preference(BaseApplication.getInstance(), "payWay", 0)
    var hasNewIMMessage: Boolean by DelegatesExt.preference(BaseApplication.getInstance(), "hasNewIMMessage", false)
    var notificationSwitch: Int by DelegatesExt.preference(BaseApplication.getInstance(), "notificationSwitch", 1)    //1默认
    var showExerciseHint:Boolean by DelegatesExt.preference(BaseApplication.getInstance(),"showExerciseHint",true)
}
