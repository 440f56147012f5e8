/*
 * Models a market banner that Gson reads from JSON. fromJson turns a JSONArray into a list by
 * writing it back to text and parsing that with a List<Banner> type token.
 */
package com.caltanor.core.orders.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A market banner. */
class Banner : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("image_url")
    var imageUrl: String? = null

    companion object {
        /**
         * The anonymous TypeToken subclass keeps the generic element type, which a plain class
         * literal would lose.
         */
        fun fromJson(json: JSONArray): List<Banner> =
            Gson().fromJson(json.toString(), object : TypeToken<List<Banner>>() {}.type)
    }
}
