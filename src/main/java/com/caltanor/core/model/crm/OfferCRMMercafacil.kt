package com.caltanor.core.model.crm

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A promotion of a Mercafacil user-sales answer. */
data class OfferCRMMercafacil(
    @SerializedName("barcode") val barcode: String? = null
) : Serializable
