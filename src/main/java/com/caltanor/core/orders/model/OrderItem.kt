package com.caltanor.core.orders.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** An item of a placed order. */
class OrderItem : Serializable {

    companion object {
        fun fromJson(json: JSONArray): List<OrderItem> =
            Gson().fromJson(json.toString(), object : TypeToken<List<OrderItem>>() {}.type)
    }
}
