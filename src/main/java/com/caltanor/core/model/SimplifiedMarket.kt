/*
 * Reads a list of markets that carry only an id, a name and a drive-through address. The keys
 * match Market's, and Gson ignores the other keys, so the same JSON fits either class.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

class SimplifiedMarket : Serializable {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("drivethru_address")
    var drivethruAddress: Address? = null

    companion object {
        fun fromJson(json: JSONArray): List<SimplifiedMarket> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, SimplifiedMarket::class.java).type)
    }
}
