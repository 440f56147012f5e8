/*
 * Antifraud analysis states read from JSON, each with a Portuguese label for display.
 */
package com.caltanor.core.enums

import com.google.gson.annotations.SerializedName

enum class AntifraudStatus(val displayName: String) {
    @SerializedName("in_analysis")
    IN_ANALYSIS("Em análise"),

    @SerializedName("approved")
    APPROVED("Aprovado")
}
