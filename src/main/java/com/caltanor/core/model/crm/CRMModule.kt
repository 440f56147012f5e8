package com.caltanor.core.model.crm

import com.caltanor.core.enums.CRMCompany
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A brand's loyalty-club (CRM) configuration: the provider and its endpoint and credentials. */
data class CRMModule(
    @SerializedName("company") val company: CRMCompany? = null,
    @SerializedName("base_url") val baseURL: String? = null,
    @SerializedName("mercafacil_v1_url") val mercafacilV1Url: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("secret") val secret: String? = null,
    @SerializedName("web_view_config") val webViewConfig: CRMWebViewConfig? = null,
    @SerializedName("should_start_with_crm_screen") val shouldStartWithCRMScreen: Boolean = false,
    @SerializedName("uses_password") val usesPassword: Boolean = false
) : Serializable
