/*
 * preference() returns a Preference delegate. Every read and write of the delegated property opens
 * the shared preferences file PREFS_NAME and picks the typed getter or setter from the runtime
 * type. Reads go by the type of the default value and writes by the type of the new value.
 */
package com.cyrorel.tea.utils

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates. preference() stores the value in the app's shared preferences under the
 * given key, read and written on every access.
 */
object DelegatesExt {
    fun <T> preference(context: Context, name: String, default: T): ReadWriteProperty<Any?, T> =
            Preference(context, name, default)
}

class Preference<T>(private val context: Context, private val name: String, private val default: T) :
        ReadWriteProperty<Any?, T> {

    /**
     * Fetched on each access; nothing is cached in the delegate.
     */
    private val prefs get() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        @Suppress("UNCHECKED_CAST")
        return with(prefs) {
            // The default decides the stored type: a default of 0 reads with getInt, and 0L with
            // getLong. A null default or any other type throws.
            when (default) {
                is Long -> getLong(name, default)
                is String -> getString(name, default)
                is Int -> getInt(name, default)
                is Boolean -> getBoolean(name, default)
                is Float -> getFloat(name, default)
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            } as T
        }
    }

    /**
     * Saved with apply, so the disk write is asynchronous. A null value falls to the else branch
     * and throws.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(prefs.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("This type can't be saved into Preferences")
            }.apply()
        }
    }

    companion object {
        /**
         * One file is shared by every delegate, separate from the login file SpUtils uses.
         */
        const val PREFS_NAME = "tea_preference"
    }
}
