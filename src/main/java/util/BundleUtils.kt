@file:JvmName("BundleUtils")

package util

import android.os.Bundle

/**
 * Copies the map's values into [bundle] under their keys (numbers and booleans as themselves, the rest
 * as text). Java callers pass Kotlin's default-argument [mask]: bit 1 set means a new Bundle.
 */
fun toBundle(map: Map<String, *>, bundle: Bundle?, mask: Int): Bundle {
    val target = if (mask and 1 != 0 || bundle == null) Bundle() else bundle
    for ((key, value) in map) {
        when (value) {
            is Int -> target.putInt(key, value)
            is Long -> target.putLong(key, value)
            is Double -> target.putDouble(key, value)
            is Boolean -> target.putBoolean(key, value)
            else -> target.putString(key, value?.toString())
        }
    }
    return target
}
