package com.caltanor.core.model

import com.google.gson.Gson
import org.json.JSONObject
import java.io.Serializable

/** The totals of an order after its items changed. */
class OrderTotals : Serializable {
    companion object {
        fun fromJson(json: JSONObject): OrderTotals? = Gson().fromJson(json.toString(), OrderTotals::class.java)
    }
}
