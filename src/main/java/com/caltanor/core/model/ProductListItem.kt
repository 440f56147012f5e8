package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** An item of a shopping list. */
class ProductListItem : Serializable {
    companion object {
        fun fromJson(json: JSONArray): List<ProductListItem> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, ProductListItem::class.java).type)
    }
}
