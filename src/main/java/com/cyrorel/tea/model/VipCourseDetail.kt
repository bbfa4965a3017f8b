/*
 * Holds the detail fields of one course as nullable, mutable properties with defaults, so an
 * instance can be built with no arguments and filled one field at a time.
 */
package com.cyrorel.tea.model

import com.alibaba.fastjson.JSON

class VipCourseDetail{
    var CourseId: String?=""
    var createDate: String?=""
    var title: String?=""
    var address: String?=""
    var TeacherId: String?=""
    var teacherName: String?=""
    var validityStart: String?=""
    var validityEnd: String?=""
    var description: String?=""
    var MaxCount: String?=""
    var HasOrderCount: String?=""
    var Pic: String?=""
    var WeekDay: String?=""
    var states: String?=""
    var IsDel: Int?=0
    var userHeadPics: String?=""
    var hasOrder: String?=""
    var teacherHeadPic: String?=""
    var OrderId: String?=""
    var courseName: String?=""
    override fun toString(): String {
        // fastjson serializes this object's properties into a JSON string.
        return JSON.toJSONString(this)
    }
}
