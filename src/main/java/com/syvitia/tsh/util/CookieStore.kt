/*
 * Writes string values under caller-given keys into one private preferences file. apply() persists
 * them in the background, and cookieKey supplies one fixed key name.
 */
package com.syvitia.tsh.util

import android.content.Context

/**
 * The panel's cookies, kept in SharedPreferences.
 */
object CookieStore {
    private const val PREFERENCES_NAME = "tsh_cookie_store"

    fun cookieKey(): String = "tsh_cookie"

    fun save(context: Context, key: String, value: String) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
