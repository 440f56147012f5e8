package com.caltanor.core.singletons

import com.caltanor.core.model.Neighborhood
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import core.AppContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The customer's delivery address, one shared instance kept as JSON in the preferences under
 * "CURRENT_CLIENT_ADDRESS_V7". The markets-by-neighbourhood answer fills it.
 */
class ClientAddresss {
    @SerializedName("cep")
    var cep: String? = null

    @SerializedName("street")
    var street: String? = null

    @SerializedName("number")
    var number: String? = null

    @SerializedName("complement")
    var complement: String? = null

    @SerializedName("reference_spot")
    var referenceSpot: String? = null

    @SerializedName("neighborhood")
    var neighborhood: String? = null

    @SerializedName("neighborhood_id")
    var neighborhoodId: Int = 0

    @SerializedName("city")
    var city: String? = null

    @SerializedName("state")
    var state: String? = null

    @SerializedName("can_edit_street")
    var canEditStreet: Boolean = true

    @SerializedName("neighborhoods")
    var neighborhoods: List<Neighborhood> = emptyList()

    /**
     * Takes the address fields present in [json] (cep, street, neighborhood, neighborhood_id, city,
     * state, can_edit_street) and its "neighborhoods" list (empty when absent).
     */
    fun instantiateWithJson(json: JSONObject) {
        fun text(key: String, current: String?) = if (!json.has(key)) current else if (json.isNull(key)) null else json.optString(key)
        cep = text("cep", cep)
        street = text("street", street)
        neighborhood = text("neighborhood", neighborhood)
        city = text("city", city)
        state = text("state", state)
        if (json.has("neighborhood_id")) neighborhoodId = json.optInt("neighborhood_id")
        if (json.has("can_edit_street")) canEditStreet = json.optBoolean("can_edit_street", true)
        neighborhoods = Neighborhood.fromJson(json.optJSONArray("neighborhoods") ?: JSONArray())
    }

    fun save() {
        AppContext.getPreferences().putString(STORAGE_KEY, Gson().toJson(this))
    }

    /** The address as the orders endpoint takes it (client_attributes.address_attributes). */
    fun merconnectFormattedMap(): Map<String, Any?> = mapOf(
        "cep" to cep,
        "street" to street,
        "number" to number,
        "complement" to complement,
        "reference_spot" to referenceSpot,
        "neighborhood" to neighborhood,
        "neighborhood_id" to neighborhoodId,
        "city" to city,
        "state" to state
    )

    companion object {
        private const val STORAGE_KEY = "CURRENT_CLIENT_ADDRESS_V7"
        private var instance: ClientAddresss? = null

        /** The stored address, or a blank one when none is stored or it cannot be read. */
        @Synchronized
        fun getInstance(): ClientAddresss = instance ?: run {
            val json = AppContext.getPreferences().getString(STORAGE_KEY)
            val loaded = if (json.isEmpty()) null else runCatching { Gson().fromJson(json, ClientAddresss::class.java) }.getOrNull()
            (loaded ?: ClientAddresss()).also { instance = it }
        }
    }
}
