package com.caltanor.core.products.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A group of products shown as one cell; the first product is the one on display. */
data class Mix(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("products") var products: List<Product> = emptyList()
) : Serializable {

    val thumbProduct: Product?
        get() = products.firstOrNull()

    companion object {
        fun fromJson(json: JSONArray): List<Mix> =
            Gson().fromJson(json.toString(), object : TypeToken<List<Mix>>() {}.type)
    }
}
