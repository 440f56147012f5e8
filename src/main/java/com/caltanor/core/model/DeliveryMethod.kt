/*
 * Describes one way an order can reach the customer, read in batches from a JSON array. Callers
 * branch on type, and isDrivethru is the shortcut for the drive-through case.
 */
package com.caltanor.core.model

import com.caltanor.core.enums.DeliveryType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable
import java.util.Date

class DeliveryMethod : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("display_name")
    var displayName: String? = null

    /**
     * Gson leaves this null when the JSON value matches no DeliveryType constant, and isDrivethru
     * is then false.
     */
    @SerializedName("type")
    var type: DeliveryType? = null

    @SerializedName("tax")
    var tax: Double? = null

    @SerializedName("round_trip")
    var roundTrip: Double? = null

    @SerializedName("calculation_method")
    var calculationMethod: String? = null

    /** Minutes to prepare an express order; null for scheduled delivery. */
    @SerializedName("preparation_time")
    var preparationTime: Int? = null

    @SerializedName("next_time")
    var nextTime: Date? = null

    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("needs_full_address")
    var needsFullAdress: Boolean = false

    val isDrivethru: Boolean
        get() = type == DeliveryType.DRIVETHRU

    companion object {
        fun fromJson(json: JSONArray): List<DeliveryMethod> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, DeliveryMethod::class.java).type)
    }
}
