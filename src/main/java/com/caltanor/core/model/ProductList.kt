package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A customer's shopping list. */
class ProductList : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    /** Whether the asking phone number owns the list (false when it was invited to it). */
    @SerializedName("is_owner")
    var isOwner: Boolean = false

    companion object {
        fun fromJson(json: JSONArray): List<ProductList> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, ProductList::class.java).type)
    }
}
