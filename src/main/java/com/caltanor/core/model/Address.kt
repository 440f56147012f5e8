/*
 * A postal address mapped field by field from JSON with every part optional, plus a one-line form
 * that joins whichever parts are filled.
 */
package com.caltanor.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Any field may be null or blank, and the formatter drops such parts: with only city "Curitiba"
 * and state "PR" it gives "Curitiba/PR".
 */
class Address : Serializable {
    @SerializedName("street")
    var street: String? = null

    @SerializedName("number")
    var number: String? = null

    @SerializedName("complement")
    var complement: String? = null

    @SerializedName("neighborhood")
    var neighborhood: String? = null

    @SerializedName("zip")
    var zip: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("state")
    var state: String? = null

    /** One line for lists, e.g. "Rua A, 10 - Centro - Curitiba/PR"; empty parts are left out. */
    fun scheduleFormattedAddress(): String = listOf(
        listOf(street, number, complement).filterNot { it.isNullOrBlank() }.joinToString(", "),
        neighborhood.orEmpty(),
        listOf(city, state).filterNot { it.isNullOrBlank() }.joinToString("/")
    ).filter { it.isNotBlank() }.joinToString(" - ")
}
