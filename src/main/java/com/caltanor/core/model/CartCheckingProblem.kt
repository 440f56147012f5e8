/*
 * Holds one problem record per cart item that fails the market's check. fromJson maps a JSON array
 * of these records into a list through Gson, and any field whose key is absent keeps its default.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A cart item the market cannot deliver as ordered. */
class CartCheckingProblem : Serializable {
    @SerializedName("item_id") var itemId: Int = 0
    @SerializedName("kind") var kind: String? = null
    @SerializedName("message") var message: String? = null
    /**
     * Stays 0 when the key is missing, the same as an explicit 0.
     */
    @SerializedName("available_amount") var availableAmount: Int = 0
    @SerializedName("current_price") var currentPrice: Double? = null
    @SerializedName("description") var description: String? = null

    companion object {
        fun fromJson(json: JSONArray): List<CartCheckingProblem> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, CartCheckingProblem::class.java).type)
    }
}
