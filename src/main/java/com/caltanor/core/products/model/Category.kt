/*
 * Models a product section that Gson reads from JSON, with an id, a display name and a color. It
 * also supplies the offers section as a default.
 */
package com.caltanor.core.products.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A product section. Id 0 is the offers section. [color] is a "#RRGGBB" string. */
data class Category(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("color") val color: String? = null
) : Serializable {

    companion object {
        /**
         * Only the id is set, so the default offers section has no name or color.
         */
        fun createDefault(): Category = Category(id = 0)

        /**
         * Gives the same result as createDefault(). Each call makes a new instance, so compare
         * results by value, as the data class allows.
         */
        fun defaultCategory(): Category = createDefault()

        fun fromJson(json: JSONArray): List<Category> =
            Gson().fromJson(json.toString(), object : TypeToken<List<Category>>() {}.type)
    }
}
