package com.cyrorel.tea.model

/**
 * The key the server returns for a sent SMS code; it goes back with the code to validate it.
 */
class MsgKey(var msgKey: String?)
