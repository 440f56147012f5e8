/*
 * Turns a JSON array of title-and-description entries into a list via Gson; a missing key leaves
 * its string null.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** An information item about the market or the app. */
class MarketAppInfo : Serializable {
    @SerializedName("title")
    var title: String? = null

    /**
     * Plain text as received; nothing here formats it.
     */
    @SerializedName("description")
    var description: String? = null

    companion object {
        fun fromJson(json: JSONArray): List<MarketAppInfo> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, MarketAppInfo::class.java).type)
    }
}
