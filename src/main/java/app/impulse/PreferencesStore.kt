/*
 * Wraps the preferences file named after the package with typed getters that fall back to an empty
 * string, false or 0. Its setters write with apply, so a value is readable at once while the disk
 * write happens in the background. readString, hasFlag and putFlag are aliases of getString,
 * getBoolean and putBoolean.
 */
package app.impulse

import android.content.Context
import android.content.SharedPreferences

/** The app's default shared preferences ("<package>_preferences"); an absent string reads as "". */
class PreferencesStore(context: Context) {
    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * The elvis also turns a null result into an empty string, so callers never get null.
     */
    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    fun readString(key: String): String = getString(key)

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun hasFlag(key: String): Boolean = getBoolean(key)

    fun putFlag(key: String, value: Boolean) = putBoolean(key, value)

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    /** Stores a Boolean, Int or String (any other value as its text). */
    fun put(key: String, value: Any?) = when (value) {
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        else -> putString(key, value?.toString())
    }
}
