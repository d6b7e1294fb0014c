/*
 * Wraps one private preferences file named tally. Writes use apply, so a new value is visible in
 * memory at once and reaches disk in the background.
 */
package com.fenvorix.app.tally.utils

import android.content.Context
import com.fenvorix.app.tally.TallyApp

object SPUtils {

    /**
     * Lazy, so TallyApp.app is read on first use.
     */
    private val sp by lazy { TallyApp.app.getSharedPreferences("tally", Context.MODE_PRIVATE) }

    fun saveBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = sp.getBoolean(key, defaultValue)

    /**
     * If nothing is stored and defaultValue is null, the result is null.
     */
    fun getString(key: String, defaultValue: String?): String? = sp.getString(key, defaultValue) ?: defaultValue

    fun saveString(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int) = sp.getInt(key, defaultValue)

    fun saveInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun delete(key: String) {
        sp.edit().remove(key).apply()
    }

    /**
     * Removes every key in this preferences file.
     */
    fun clear() = sp.edit().clear().apply()

}
