package com.caltanor.core.model.impulse

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A widget of the recommendation service's page answer ("top", "middle", ...). */
data class ImpulseWidget(
    @SerializedName("impressionUrl") val impressionUrl: String = "",
    @SerializedName("displays") val displays: List<ImpulseDisplay> = emptyList()
) : Serializable {

    /** The recommendations of all displays, in order. */
    val recommendations: List<ImpulseRecommendation>
        get() = displays.flatMap { it.recommendations }

    companion object {
        fun fromJsonArray(json: JSONArray): List<ImpulseWidget> =
            Gson().fromJson(json.toString(), object : TypeToken<List<ImpulseWidget>>() {}.type)
    }
}
