@file:JvmName("ResponseJson")

package app.api.mock

import com.github.kittinunf.fuel.json.FuelJson
import org.json.JSONArray

/** The array under [key] in the response object [it]; [paramName] names [it] in the null check. */
fun getArray(it: FuelJson?, paramName: String, key: String): JSONArray {
    if (it == null) throw NullPointerException("$paramName must not be null")
    return it.obj().getJSONArray(key)
}
