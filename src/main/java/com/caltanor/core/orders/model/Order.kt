/*
 * Models a placed order that Gson reads from JSON, with defaults for every field. It adds a status
 * label for display and a parser for a JSONArray of orders.
 */
package com.caltanor.core.orders.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A placed order as listed for the customer. */
data class Order(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("market_id") val marketId: Int = 0,
    @SerializedName("number") val number: String = "",
    @SerializedName("status") val status: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("total") val total: Double = 0.0,
    @SerializedName("delivery_type") val deliveryType: String? = null,
    @SerializedName("delivery_method_id") val deliveryMethodId: Int? = null,
    @SerializedName("deliver_start_time") var deliverStartTime: String? = null,
    @SerializedName("deliver_end_time") var deliverEndTime: String? = null
) : Serializable {
    /** The status as the customer reads it. */
    fun statusLabel(): String = when (status) {
        "received" -> "Recebido"
        "cancelled" -> "Cancelado"
        "delivered" -> "Entregue"
        // A missing status shows as "-". Any status other than the three known ones is shown as
        // sent, e.g. "in_transit" stays "in_transit".
        null -> "-"
        else -> status
    }

    companion object {
        /**
         * Parses the array's text with a List<Order> type token, so the element type survives
         * erasure and each entry is built as an Order.
         */
        fun fromJson(json: JSONArray): List<Order> =
            Gson().fromJson(json.toString(), object : TypeToken<List<Order>>() {}.type)
    }
}
