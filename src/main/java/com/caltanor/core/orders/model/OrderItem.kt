/*
 * Models one line of a placed order that Gson reads from JSON: the item id, its description,
 * amount, unit price and line total. A companion parser turns a JSONArray of such lines into a
 * list.
 */
package com.caltanor.core.orders.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** An item of a placed order. */
class OrderItem : Serializable {
    @SerializedName("item_id")
    var itemId: Int = 0

    @SerializedName("description")
    var description: String? = null

    @SerializedName("amount")
    var amount: Double = 0.0

    @SerializedName("price")
    var price: Double = 0.0

    /**
     * The total is taken as sent and is not computed from amount times price here.
     */
    @SerializedName("total")
    var total: Double = 0.0


    companion object {
        /**
         * The TypeToken keeps List<OrderItem> as the target type for Gson.
         */
        fun fromJson(json: JSONArray): List<OrderItem> =
            Gson().fromJson(json.toString(), object : TypeToken<List<OrderItem>>() {}.type)
    }
}
