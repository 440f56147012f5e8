/*
 * Reads a review form and its questions from one JSON object; questions stay empty when the key is
 * absent.
 */
package com.caltanor.core.model.customreviews

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.io.Serializable

/** The questions a market asks after an order is rated. */
class CustomReview : Serializable {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("title")
    var title: String? = null

    /**
     * Kept in the JSON's order.
     */
    @SerializedName("questions")
    var questions: List<CustomReviewQuestion> = emptyList()

    companion object {
        fun fromJson(json: JSONObject): CustomReview = Gson().fromJson(json.toString(), CustomReview::class.java)
    }
}
