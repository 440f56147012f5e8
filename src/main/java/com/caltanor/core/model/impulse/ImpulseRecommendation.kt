package com.caltanor.core.model.impulse

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A recommended product of the recommendation service, with its click-tracking URLs. */
data class ImpulseRecommendation(
    @SerializedName("id") val productId: String = "",
    @SerializedName("trackingUrl") val trackingUrl: String? = null,
    @SerializedName("url") val url: String? = null
) : Serializable
