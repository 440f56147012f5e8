package com.caltanor.core.model.crm

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The product properties of a Propz promotion; [productIdInclusion] lists SKU ids, comma-separated. */
data class PropertiesProduct(
    @SerializedName("product_id_inclusion") val productIdInclusion: String? = null
) : Serializable
