/*
 * Carries a teacher's id, image and name, and is Java-serializable.
 */
package com.cyrorel.tea.bean

import java.io.Serializable

data class TeacherBean(
        val id: String = "",
        val img: String = "",
        val name: String = ""
) : Serializable
