package com.caltanor.core.model.brand

import com.google.gson.annotations.SerializedName

/** Optional features a brand has switched on. */
enum class Module {
    @SerializedName("ads")
    ADS,

    @SerializedName("crm")
    CRM
}
