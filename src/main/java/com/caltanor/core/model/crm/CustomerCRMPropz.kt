package com.caltanor.core.model.crm

import com.google.gson.Gson
import org.json.JSONObject
import java.io.Serializable

/** The "customer" object of a Propz loyalty-program state. */
class CustomerCRMPropz : Serializable {

    companion object {
        fun fromJson(jsonCRMPropz: JSONObject): CustomerCRMPropz =
            Gson().fromJson(jsonCRMPropz.toString(), CustomerCRMPropz::class.java)
    }
}
