/*
 * Holds a single name string; being a var, it can be changed after creation.
 */
package com.cyrorel.tea.mvp

data class MessageBean(var name :String )
