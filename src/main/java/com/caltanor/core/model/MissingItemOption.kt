/*
 * Maps a JSON array into id-and-description pairs with Gson; an element without an id gets 0.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

class MissingItemOption : Serializable {
    @SerializedName("id")
    var id: Int = 0

    /**
     * Null when the key is missing.
     */
    @SerializedName("description")
    var description: String? = null

    companion object {
        fun fromJson(json: JSONArray): List<MissingItemOption> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, MissingItemOption::class.java).type)
    }
}
