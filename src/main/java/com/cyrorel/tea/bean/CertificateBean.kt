/*
 * Read-only certificate record of eight strings, each defaulting to empty so callers may omit any
 * of them.
 */
package com.cyrorel.tea.bean

data class CertificateBean(
        val education: String = "",
        val getTime: String = "",
        val grade: String = "",
        val id: String = "",
        val job: String = "",
        val name: String = "",
        val number: String = "",
        val trainTime: String = ""
)
