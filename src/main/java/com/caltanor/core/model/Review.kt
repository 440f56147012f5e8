package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A customer's published rating of a market. */
class Review : Serializable {
    companion object {
        fun fromJson(json: JSONArray): List<Review> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, Review::class.java).type)
    }
}
