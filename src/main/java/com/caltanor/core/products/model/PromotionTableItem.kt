package com.caltanor.core.products.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One row of a product's promotion table: the amount the promotion applies to. */
data class PromotionTableItem(
    @SerializedName("amount") val amount: Int = 0
) : Serializable
