/*
 * Reads a JSON array of promotions into a list, each keeping only its product properties; an
 * element without properties gets null there.
 */
package com.caltanor.core.model.crm

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A Propz promotion. */
data class OfferCRMPropz(
    @SerializedName("properties") val properties: PropertiesProduct? = null
) : Serializable {

    companion object {
        fun fromJsonArray(json: JSONArray): List<OfferCRMPropz> =
            Gson().fromJson(json.toString(), object : TypeToken<List<OfferCRMPropz>>() {}.type)
    }
}
