/*
 * Holds one course video section with every field as a string defaulting to empty, so
 * LastSection() builds with no arguments and numeric-looking values such as duration or size must
 * be parsed by callers.
 */
package com.cyrorel.tea.mvp

data class LastSection(val courseId: String = "",//课程id
                       val createDate: String = "",
                       val current: String = "",//学习时长
                       val deleted: String = "",//是否删除
                       val duration: String = "",//总时长
                       val id: String = "",//主键
                       val isFree: String = "",//是否免费
                       val name: String = "",//视频名称
                       val size: String = "",//视频大小
                       val sort: String = "",//视频排序
                       val startDate: String = "",
                       val updateDate: String = "",
                       val url: String = "")
