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
    @SerializedName("number") val number: String = ""
) : Serializable {

    companion object {
        fun fromJson(json: JSONArray): List<Order> =
            Gson().fromJson(json.toString(), object : TypeToken<List<Order>>() {}.type)
    }
}
