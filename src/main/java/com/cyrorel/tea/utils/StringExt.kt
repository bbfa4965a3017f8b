package com.cyrorel.tea.utils

/** This string without its last n characters ("10:00:00".deleteLastChar(3) is "10:00"). */
fun String.deleteLastChar(n: Int): String {
    return if (length > n) substring(0, length - n) else ""
}
