/*
 * Bundles four lists (courses, news, ytfj and videoCourses) into one object.
 */
package com.cyrorel.tea.bean

data class HomeData(
    val courses: List<CourseBean>,
    val news: List<NewsBean>,
    val ytfj: List<YtfjBean>,
    val videoCourses: List<VideoCoursesBean>
)
