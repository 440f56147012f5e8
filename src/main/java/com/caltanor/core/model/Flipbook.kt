/*
 * Maps leaflets from JSON with Gson: the array overload yields a list, and the object overload
 * yields a single leaflet.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

/** A market's digital leaflet. */
class Flipbook : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("cover_url")
    var coverUrl: String? = null

    /**
     * One string per page, in the JSON's order; empty when the key is absent.
     */
    @SerializedName("pages")
    var pages: List<String> = emptyList()

    companion object {
        fun fromJson(json: JSONArray): List<Flipbook> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, Flipbook::class.java).type)

        // Returns Gson's result directly, so a caller may get null.
        fun fromJson(json: JSONObject): Flipbook? = Gson().fromJson(json.toString(), Flipbook::class.java)
    }
}
