package com.caltanor.core.enums

import com.google.gson.annotations.SerializedName

/** shortName is the one-letter code the CRM expects; toString is the label shown in the form. */
enum class Gender(val shortName: String, private val label: String) {
    @SerializedName("unknown")
    UNKNOWN("N", "Não informado"),

    @SerializedName("male")
    MALE("M", "Masculino"),

    @SerializedName("female")
    FEMALE("F", "Feminino"),

    @SerializedName("other")
    OTHER("O", "Outro");

    override fun toString(): String = label
}
