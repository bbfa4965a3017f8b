package com.cyrorel.tea.retrofit.exception

/**
 * A failure the server reported in its reply; msg is shown to the user as it is.
 */
class ApiException(val msg: String) : RuntimeException(msg)
