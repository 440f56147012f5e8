/*
 * Models a bag option with its unit price and chosen count; fromJson reads many of them at once
 * from a JSON array.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

class CustomBag : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    /** Price of one bag. */
    @SerializedName("value")
    var value: Double = 0.0

    @SerializedName("bags_quantity")
    var bagsQuantity: Int = 0

    /**
     * Total for the chosen bags: value 0.5 with 3 bags gives 1.5, and it is 0 when no quantity is
     * set.
     */
    val customBagsValue: Double
        get() = value * bagsQuantity

    companion object {
        fun fromJson(json: JSONArray): List<CustomBag> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, CustomBag::class.java).type)
    }
}
