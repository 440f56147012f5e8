package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A customer's shopping list. */
class ProductList() : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    /** Whether the asking phone number owns the list (false when it was invited to it). */
    @SerializedName("is_owner")
    var isOwner: Boolean = false

    constructor(id: Int, name: String?, isOwner: Boolean) : this() {
        this.id = id
        this.name = name
        this.isOwner = isOwner
    }

    companion object {
        fun fromJson(json: JSONArray): List<ProductList> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, ProductList::class.java).type)

        /** The lists kept as JSON text (the mock API's TESTING_LISTS); none when [json] is empty. */
        fun fromJson(json: String): List<ProductList> = if (json.isEmpty()) emptyList() else fromJson(JSONArray(json))
    }
}
