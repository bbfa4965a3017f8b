package com.cyrorel.tea.utils

import android.content.Context
import com.cyrorel.tea.TeaApplication
import com.cyrorel.tea.model.User
import com.google.gson.Gson

/**
 * The signed-in OTHER user, kept as JSON in preferences. saveLogin and logout also update
 * TeaApplication.mCurrentUser, so screens that read it see the change at once.
 */
object SpUtils {

    private const val PREFS = "tea_login"
    private const val KEY_USER = "user"

    /** The saved user, or an empty User (no usersId) when nobody is signed in. */
    fun getLogin(context: Context): User {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null)
        return if (json.isNullOrEmpty()) User() else Gson().fromJson(json, User::class.java) ?: User()
    }

    fun saveLogin(context: Context, user: User) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_USER, Gson().toJson(user)).apply()
        TeaApplication.mCurrentUser = user
    }

    fun logout(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_USER).apply()
        TeaApplication.mCurrentUser = User()
    }
}
