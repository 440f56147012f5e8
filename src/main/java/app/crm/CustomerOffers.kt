/*
 * Requests one page of a customer's offers from the CRM module recorded for the session and hands
 * the parsed list to the callback, with failures going through PromotionsErrorHandler.
 */
@file:JvmName("CustomerOffers")

package app.crm

import app.api.mock.getArray
import app.callbacks.ServiceLocator
import app.impulse.SessionState
import app.offer.ApiError
import app.support.RequestBuilder
import com.caltanor.core.model.crm.OfferCRM
import com.google.gson.reflect.TypeToken
import network.RequestExecutor

/**
 * GETs the customer's offers from the brand's CRM module (`<base URL>/customers/<id>/offers?page=`,
 * answer `{"items": [OfferCRM...]}`): then (offers, null, null), or (null, null, message).
 */
internal fun fetchCustomerOffers(customerId: String?, page: Int?, callback: (List<OfferCRM>?, ApiError?, String?) -> Unit) {
    val module = SessionState.getCrmModule()
    // Without a module the URL has an empty base and no token or secret; a null page asks for page
    // 0.
    val request = RequestBuilder.request(
        "${module?.baseURL ?: ""}/customers/$customerId/offers", module?.token, module?.secret,
        params = listOf("page" to (page ?: 0))
    )
    // On success the array found by getArray is turned back into text and parsed by Gson into the
    // offer list.
    RequestExecutor.execute(request) { _, _, result ->
        result.fold({ json ->
            val offers: List<OfferCRM> = ServiceLocator.getGson()
                .fromJson(getArray(json, "it", "items").toString(), object : TypeToken<List<OfferCRM>>() {}.type)
            callback(offers, null, null)
        }, { PromotionsErrorHandler(callback).invoke(it) })
    }
}
