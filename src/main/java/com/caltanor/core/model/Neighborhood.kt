/*
 * Reads neighborhoods from a JSON array; each one shows as its name wherever it is turned into
 * text.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

class Neighborhood : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    /**
     * Lets any view or adapter that calls toString show the name; a null name gives an empty
     * string.
     */
    override fun toString(): String = name.orEmpty()

    companion object {
        fun fromJson(json: JSONArray): List<Neighborhood> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, Neighborhood::class.java).type)
    }
}
