/*
 * Reads published reviews from a JSON array into a list. The three scores come from keys prefixed
 * with r_ and default to 0 when missing.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A customer's published rating of a market. */
class Review : Serializable {
    @SerializedName("customer_name")
    var customerName: String? = null

    @SerializedName("review")
    var review: String? = null

    @SerializedName("r_delivery_time")
    var deliveryTime: Int = 0

    @SerializedName("r_items_quality")
    var itemsQuality: Int = 0

    @SerializedName("r_items_variety")
    var itemsVariety: Int = 0

    /**
     * Kept as the raw JSON text; nothing here parses it into a date.
     */
    @SerializedName("created_at")
    var createdAt: String? = null

    companion object {
        fun fromJson(json: JSONArray): List<Review> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, Review::class.java).type)
    }
}
