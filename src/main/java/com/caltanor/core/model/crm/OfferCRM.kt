package com.caltanor.core.model.crm

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A loyalty-club offer, matched to products by barcode. */
data class OfferCRM(
    @SerializedName("barcode") val barcode: String? = null,
    @SerializedName("is_user_exclusive") val isUserExclusive: Boolean = false
) : Serializable {

    /** A Mercafacil user sale: an offer for this customer only. */
    constructor(promotion: OfferCRMMercafacil) : this(promotion.barcode, true)
}
