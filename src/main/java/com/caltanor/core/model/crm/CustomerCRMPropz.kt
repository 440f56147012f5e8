package com.caltanor.core.model.crm

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.io.Serializable

/** The "customer" object of a Propz loyalty-program state. */
class CustomerCRMPropz : Serializable {
    /** The points the customer holds in the loyalty program. */
    @SerializedName("points")
    var points: Int? = null

    companion object {
        fun fromJson(jsonCRMPropz: JSONObject): CustomerCRMPropz =
            Gson().fromJson(jsonCRMPropz.toString(), CustomerCRMPropz::class.java)
    }
}
