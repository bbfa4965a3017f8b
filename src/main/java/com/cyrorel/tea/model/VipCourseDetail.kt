package com.cyrorel.tea.model

import com.alibaba.fastjson.JSON

/**
 * Every field defaults to an empty string or zero rather than null, so an unset field serializes
 * as a value, not absent.
 */
class VipCourseDetail{
    var CourseId: String?=""
    var CreateDate: String?=""
    var Title: String?=""
    var Address: String?=""
    var TeacherId: String?=""
    var TeacherName: String?=""
    var ValidityStart: String?=""
    var ValidityEnd: String?=""
    var Description: String?=""
    var MaxCount: String?=""
    var HasOrderCount: String?=""
    var Pic: String?=""
    var WeekDay: String?=""
    var States: String?=""
    var IsDel: Int?=0
    var UserHeadPics: String?=""
    var HasOrder: String?=""
    var TeacherHeadPic: String?=""
    var OrderId: String?=""
    var CourseName: String?=""
    /**
     * Prints the whole object as JSON through fastjson, so every field appears in logs.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
