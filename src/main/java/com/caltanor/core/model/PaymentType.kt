/*
 * Describes a payment option read from a JSON array, together with its parcel plans and the
 * categories it excludes. toItems wraps a list of types into list rows, one row per type, in the
 * same order.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import java.io.Serializable

class PaymentType : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("display_name")
    var displayName: String? = null

    @SerializedName("image")
    var image: String? = null

    /** "cash" asks for the change amount. */
    @SerializedName("company")
    var company: String? = null

    /**
     * False unless the JSON sets it.
     */
    @SerializedName("is_online_payment")
    var isOnlinePayment: Boolean = false

    @SerializedName("max_order_value")
    var maxOrderValue: Double? = null

    /**
     * Null, not empty, when the key is absent; hasInstallments covers both cases.
     */
    @SerializedName("installment_list")
    var installmentList: List<Installment>? = null

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("forbidden_categories")
    var forbiddenCategories: List<ForbiddenCategory>? = null

    /**
     * True only when the list exists and holds at least one plan.
     */
    fun hasInstallments(): Boolean = !installmentList.isNullOrEmpty()

    class Installment : Serializable {
        @SerializedName("number_of_parcels")
        var numberOfParcels: Int = 1

        /** Smallest order total that allows this number of parcels. */
        @SerializedName("min_value")
        var minValue: Double? = null

        // Gives a label such as "3x" for three parcels.
        override fun toString(): String = "${numberOfParcels}x"
    }

    /** A product category that cannot be paid with this type. */
    class ForbiddenCategory : Serializable {
        @SerializedName("id")
        var id: Int = 0

        @SerializedName("name")
        var name: String? = null
    }

    companion object {
        /** The types as rows of a payment type list. */
        fun toItems(paymentTypes: List<@JvmWildcard PaymentType>): List<app.product.list.PaymentTypeItem> = paymentTypes.map { app.product.list.PaymentTypeItem(it) }

        fun fromJson(json: JSONArray): List<PaymentType> =
            Gson().fromJson(json.toString(), TypeToken.getParameterized(List::class.java, PaymentType::class.java).type)
    }
}
