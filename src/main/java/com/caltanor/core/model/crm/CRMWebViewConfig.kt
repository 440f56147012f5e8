package com.caltanor.core.model.crm

import com.caltanor.core.enums.CRMWebViewKind
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** How the club screen is shown as a web view. */
data class CRMWebViewConfig(
    @SerializedName("kind") val kind: CRMWebViewKind? = null,
    @SerializedName("url") val url: String? = null
) : Serializable
