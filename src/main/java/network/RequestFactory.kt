package network

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import core.AppContext

/** Builds the requests to the app's backend: a JSON body and the stored bearer token, if any. */
object RequestFactory {
    @JvmStatic
    fun createRequest(
        url: String,
        method: Method = Method.GET,
        body: String? = null,
        params: List<*>? = null
    ): Request {
        @Suppress("UNCHECKED_CAST")
        val request = Fuel.request(method, url, params as List<Pair<String, Any?>>?)
        if (body != null) {
            request.header("Content-Type", "application/json").body(body)
        }
        val accessToken = AppContext.getPreferences().getString("CURRENT_ACCESS_TOKEN")
        if (accessToken.isNotEmpty()) {
            request.header("Authorization", "Bearer $accessToken")
        }
        return request
    }

    /** A request with query [params] and no body. */
    @JvmStatic
    fun createRequest(url: String, method: Method, params: List<Pair<String, Any?>>): Request = createRequest(url, method, null, params)

    /** A JSON request to an outside event collector (no backend token). */
    @JvmStatic
    fun createEventRequest(url: String, method: Method): Request =
        Fuel.request(method, url).header("Content-Type", "application/json")

    /** [createRequest] with the arguments whose bit is set in [mask] (1 method, 2 body, 4 params) left to their defaults. */
    @JvmStatic
    fun createRequestWithDefaults(
        url: String,
        method: Method?,
        body: String?,
        params: List<*>?,
        mask: Int
    ): Request = createRequest(
        url,
        if (mask and 1 != 0) Method.GET else method!!,
        if (mask and 2 != 0) null else body,
        if (mask and 4 != 0) null else params
    )
}
