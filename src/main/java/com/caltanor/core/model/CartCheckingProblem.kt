package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A cart item the market cannot deliver as ordered. */
class CartCheckingProblem : Serializable {
    companion object {
        fun fromJson(json: JSONArray): List<CartCheckingProblem> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, CartCheckingProblem::class.java).type)
    }
}
