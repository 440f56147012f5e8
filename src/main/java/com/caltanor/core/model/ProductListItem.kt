package com.caltanor.core.model

import com.caltanor.core.products.model.Product
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** An item of a shopping list: the market's item and the amount the list asks for. */
class ProductListItem : Serializable {
    @SerializedName("item_id")
    var itemId: Int = 0

    @SerializedName("amount")
    var amount: Int = 0

    @SerializedName("product")
    var product: Product? = null

    companion object {
        fun fromJson(json: JSONArray): List<ProductListItem> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, ProductListItem::class.java).type)
    }
}
