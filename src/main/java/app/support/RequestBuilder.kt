package app.support

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request

/**
 * Builds the requests to a CRM: the module's credentials go in the `token` and `secret` headers, a
 * body is sent as JSON. The `mask` forms leave to their defaults the arguments whose bit is set.
 */
object RequestBuilder {
    fun request(
        url: String,
        token: String?,
        secret: String? = null,
        method: Method = Method.GET,
        body: String? = null,
        params: List<Pair<String, Any?>>? = null
    ): Request {
        val request = Fuel.request(method, url, params)
        if (token != null) {
            request.header("token", token)
        }
        if (secret != null) {
            request.header("secret", secret)
        }
        if (body != null) {
            request.header("Content-Type", "application/json").body(body)
        }
        return request
    }

    /** Mask bits: 4 method, 8 body, 16 params. */
    @JvmStatic
    fun build(
        url: String,
        token: String?,
        secret: String?,
        method: Method?,
        body: String?,
        params: List<Pair<String, Any?>>?,
        mask: Int
    ): Request = request(
        url, token, secret,
        if (mask and 4 != 0) Method.GET else method!!,
        if (mask and 8 != 0) null else body,
        if (mask and 16 != 0) null else params
    )

    /** Mask bits: 2 method, 4 body, 8 params. */
    @JvmStatic
    fun build(
        url: String,
        token: String?,
        method: Method?,
        body: String?,
        params: List<Pair<String, Any?>>?,
        mask: Int
    ): Request = request(
        url, token, null,
        if (mask and 2 != 0) Method.GET else method!!,
        if (mask and 4 != 0) null else body,
        if (mask and 8 != 0) null else params
    )

    /** A request that carries [authorization] as its Authorization header. Mask bits: 1 method, 2 body, 4 params. */
    @JvmStatic
    fun buildAuthorized(
        url: String,
        method: Method?,
        body: String?,
        params: List<Pair<String, Any?>>?,
        authorization: String,
        mask: Int
    ): Request = request(
        url, null, null,
        if (mask and 1 != 0) Method.GET else method!!,
        if (mask and 2 != 0) null else body,
        if (mask and 4 != 0) null else params
    ).header("Authorization", authorization)
}
