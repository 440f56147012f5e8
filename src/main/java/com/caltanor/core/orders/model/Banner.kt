package com.caltanor.core.orders.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A market banner. */
class Banner : Serializable {

    companion object {
        fun fromJson(json: JSONArray): List<Banner> =
            Gson().fromJson(json.toString(), object : TypeToken<List<Banner>>() {}.type)
    }
}
