package com.caltanor.core.model.impulse

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One display of a recommendation widget. */
data class ImpulseDisplay(
    @SerializedName("recommendations") val recommendations: List<ImpulseRecommendation> = emptyList()
) : Serializable
