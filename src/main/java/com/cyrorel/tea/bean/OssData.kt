package com.cyrorel.tea.bean

/**
 * Temporary (STS) credentials for uploading to OSS.
 */
data class OssData(
    val accessKeyId: String = "",
    val accessKeySecret: String = "",
    val securityToken: String = ""
)
