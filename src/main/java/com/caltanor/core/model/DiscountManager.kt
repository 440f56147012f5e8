/*
 * Wraps the discount list and the total of an order, parsed from a single JSON object; both stay
 * null when their keys are missing.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.io.Serializable

/** Discounts the backend grants for an order; total is their sum. */
class DiscountManager : Serializable {
    @SerializedName("discounts")
    var discounts: List<Discount>? = null

    @SerializedName("total")
    var total: Double? = null

    class Discount : Serializable {
        @SerializedName("title")
        var title: String? = null

        /**
         * Defaults to false, so a discount is a friend discount only when the JSON marks it as
         * one.
         */
        @SerializedName("is_friend_discount")
        var isFriendDiscount: Boolean = false
    }

    companion object {
        fun fromJson(json: JSONObject): DiscountManager? = Gson().fromJson(json.toString(), DiscountManager::class.java)
    }
}
