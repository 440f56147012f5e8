@file:JvmName("JsonExtensions")

package util

import org.json.JSONArray
import org.json.JSONObject

/** The array under [key], or an empty one when the key is absent. */
fun getJsonArray(json: JSONObject, key: String): JSONArray = json.optJSONArray(key) ?: JSONArray()

/** The object under [key], or null when the key is absent. */
fun getJsonObject(json: JSONObject, key: String): JSONObject? = json.optJSONObject(key)

/** The number under [key], or 0 when the key is absent or not a number. */
fun getDouble(json: JSONObject, key: String): Double = json.optDouble(key).let { if (it.isNaN()) 0.0 else it }

/** The text under [key], or null when the key is absent or null. */
fun stringOrNull(json: JSONObject, key: String): String? = if (json.isNull(key)) null else json.optString(key)
