/*
 * Price bases for a promotion, read from JSON as full_price or promotional_price.
 */
package com.caltanor.core.enums

import com.google.gson.annotations.SerializedName

enum class KindForPromotionCalculation {
    @SerializedName("full_price")
    FULL_PRICE,

    @SerializedName("promotional_price")
    PROMOTIONAL_PRICE
}
