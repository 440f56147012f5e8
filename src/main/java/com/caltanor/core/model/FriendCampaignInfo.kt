/*
 * Reads the customer's campaign credit from a JSON object and formats it for display.
 */
package com.caltanor.core.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.io.Serializable
import java.text.NumberFormat
import java.util.Locale

/** The customer's credit in a refer-a-friend campaign. */
class FriendCampaignInfo : Serializable {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("credit")
    var credit: Double? = null

    /**
     * 0.0 when the key is absent.
     */
    @SerializedName("credit_limit_per_order")
    var creditLimitPerOrder: Double = 0.0

    /**
     * Formats the credit as Brazilian currency, so 12.5 shows after the R$ sign as 12,50; a null
     * credit shows as zero.
     */
    fun showCredit(): String = NumberFormat.getCurrencyInstance(Locale("pt", "BR")).format(credit ?: 0.0)

    companion object {
        fun fromJson(json: JSONObject): FriendCampaignInfo? = Gson().fromJson(json.toString(), FriendCampaignInfo::class.java)
    }
}
