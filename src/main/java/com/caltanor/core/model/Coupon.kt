/*
 * Reads a JSON array of coupons into a list with Gson; no fields are mapped, so each element only
 * records that a coupon is there.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

/** A discount coupon available to the customer. */
class Coupon : Serializable {
    companion object {
        fun fromJson(json: JSONArray): List<Coupon> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, Coupon::class.java).type)
    }
}
