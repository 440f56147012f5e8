/*
 * Holds a brand's configuration: its enabled modules, club settings, service keys and display
 * flags. Its helpers answer, without failing on null, whether a module is on and which badge image
 * an offer kind uses.
 */
package com.caltanor.core.model.brand

import com.caltanor.core.model.crm.CRMModule
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Brand : Serializable {
    /**
     * Exposed to Java as a plain field, with no getter or setter.
     */
    @JvmField
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("logo_url")
    var logoUrl: String? = null

    @SerializedName("modules")
    var modules: List<Module>? = null

    @SerializedName("crm_module")
    var crmModule: CRMModule? = null

    @SerializedName("impulse_api_key")
    var impulseApiKey: String? = null

    @SerializedName("impulse_secret_key")
    var impulseSecretKey: String? = null

    @SerializedName("ads_api_key")
    var adsApiKey: String? = null

    @SerializedName("has_general_chat")
    var hasGeneralChat: Boolean = false

    @SerializedName("should_skip_delivery_methods_modal")
    var shouldSkipDeliveryMethodsModal: Boolean = false

    @SerializedName("use_units_bulk_amount")
    var useUnitsBulkAmount: Boolean = false

    /** Badge image URL per offer kind, e.g. "club_exclusive" or "app_exclusive". */
    @SerializedName("offer_images")
    var offerImages: Map<String, String>? = null

    /**
     * False when modules is null. Module names that Gson cannot match come through as null
     * entries, and those never match.
     */
    fun hasModule(module: Module): Boolean = modules?.contains(module) == true

    fun offerImageForKind(kind: String): String? = offerImages?.get(kind)
}
