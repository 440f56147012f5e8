/*
 * Holds a market's settings as the backend sends them. The JSONArray overload of fromJson reads a
 * list of markets, and the String overload reads a single market from raw JSON text. Fields with
 * Kotlin defaults keep those defaults when their key is absent.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

class Market : Serializable {
    /**
     * A String here, unlike the Int ids of most other models in this package.
     */
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("logo_url")
    var logoUrl: String? = null

    @SerializedName("offers_title")
    var offersTitle: String? = null

    @SerializedName("phone_number")
    var phoneNumber: String? = null

    @SerializedName("time_zone")
    var timeZone: String? = null

    @SerializedName("service_tax")
    var serviceTax: Double = 0.0

    @SerializedName("should_sum_service_with_delivery_tax")
    var shouldSumServiceWithDeliveryTax: Boolean = false

    @SerializedName("has_meliuz")
    var hasMeliuz: Boolean = false

    @SerializedName("anti_fraud_app_code")
    var antiFraudAppCode: String? = null

    @SerializedName("mpay_public_key")
    var mpayPublicKey: String? = null

    /**
     * Null when the market sends no drive-through address.
     */
    @SerializedName("drivethru_address")
    var drivethruAddress: Address? = null

    /**
     * Both restriction flags default to false when absent.
     */
    @SerializedName("restrict_delivery_methods_by_document")
    var restrictDeliveryMethodsByDocument: Boolean = false

    @SerializedName("restrict_delivery_methods_by_person_type")
    var restrictDeliveryMethodsByPersonType: Boolean = false

    companion object {
        fun fromJson(json: JSONArray): List<Market> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, Market::class.java).type)

        fun fromJson(json: String): Market? = Gson().fromJson(json, Market::class.java)
    }
}
