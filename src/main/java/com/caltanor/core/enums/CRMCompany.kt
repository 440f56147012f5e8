/*
 * The CRM vendors a brand's loyalty club can use, mapped from lowercase JSON names.
 */
package com.caltanor.core.enums

import com.google.gson.annotations.SerializedName

enum class CRMCompany {
    @SerializedName("mercafacil")
    MERCAFACIL,

    @SerializedName("propz")
    PROPZ,

    @SerializedName("izio")
    IZIO,

    @SerializedName("zoombox")
    ZOOMBOX,

    @SerializedName("extrabom")
    EXTRABOM
}
