package com.caltanor.core.model.crm

import app.offer.ApiError
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.io.Serializable

/** A Mercafacil user-sales answer: the customer and the promotions for them. */
data class CustomerCRMMercafacil(
    @SerializedName("promotions") val promotions: List<OfferCRMMercafacil>? = null
) : ApiError, Serializable {

    companion object {
        fun fromJson(json: JSONObject): CustomerCRMMercafacil =
            Gson().fromJson(json.toString(), CustomerCRMMercafacil::class.java)
    }
}
