/*
 * Parses the registration form options from a JSON object with a default-configured Gson. When
 * parsing overflows the stack, it logs the error and returns null.
 */
package com.caltanor.core.model.crm.zoombox

import android.util.Log
import com.google.gson.GsonBuilder
import org.json.JSONObject
import java.io.Serializable

/** The options of the Zoombox registration form. */
class ZoomboxRegisterFormOptions : Serializable {

    companion object {
        fun fromJson(jsonObject: JSONObject): ZoomboxRegisterFormOptions? =
            try {
                GsonBuilder().create().fromJson(jsonObject.toString(), ZoomboxRegisterFormOptions::class.java)
            } catch (e: StackOverflowError) {
                // Other parsing errors are not caught here and reach the caller.
                Log.e("ZoomboxRegister", e.toString())
                null
            }
    }
}
