package app.crm

import com.github.kittinunf.fuel.Fuel
import common.AppConfigManager
import core.AppContext
import org.json.JSONObject

/** Gets the backend's OAuth access token (client credentials) and keeps it in the preferences. */
object OAuthClient {
    @JvmField
    val instance: OAuthClient = this

    /**
     * Asks for a new token, stores it under CURRENT_ACCESS_TOKEN, then calls [then] with the token
     * and the error message (one of them null). [then] is called on failure too.
     */
    @JvmStatic
    fun refreshToken(then: (String?, String?) -> Unit) {
        val config = AppConfigManager.getInstance().config!!
        val params = listOf("grant_type" to "client_credentials", "client_id" to config.appName)
        Fuel.post(config.serverUrl + "/oauth/token", params).responseString { _, _, result ->
            val (body, error) = result
            val token = body?.let { JSONObject(it).optString("access_token") }
            if (!token.isNullOrEmpty()) {
                AppContext.getPreferences().putString("CURRENT_ACCESS_TOKEN", token)
                then(token, null)
            } else {
                then(null, error?.localizedMessage ?: "no access_token")
            }
        }
    }
}
