/*
 * Serves the Zoombox CRM through the session's CRM module. Offers go through the shared
 * fetchCustomerOffers request. The register form options come from one request whose result is
 * parsed by ZoomboxParseCallback or reported by ZoomboxErrorCallback.
 */
package app.crm

import app.impulse.SessionState
import app.offer.ApiError
import app.offer.OfferSource
import app.support.RequestBuilder
import com.caltanor.core.model.crm.OfferCRM
import com.caltanor.core.model.crm.zoombox.ZoomboxRegisterFormOptions
import network.RequestExecutor

/** The Zoombox CRM, at the base URL of the brand's CRM module: the customer's offers and the register form's options. */
object ZoomboxClient : OfferSource {
    /**
     * Lets Java code reach the object as ZoomboxClient.instance.
     */
    @JvmField
    val instance: ZoomboxClient = this

    override fun fetchOffers(customerId: String?, page: Int?, callback: (List<OfferCRM>?, ApiError?, String?) -> Unit) =
        fetchCustomerOffers(customerId, page, callback)

    fun fetchRegisterFormOptions(callback: (ZoomboxRegisterFormOptions?, String?) -> Unit) {
        val module = SessionState.getCrmModule()
        // Without a module the URL has an empty base and no token or secret.
        val request = RequestBuilder.request("${module?.baseURL ?: ""}/register/form_options", module?.token, module?.secret)
        RequestExecutor.execute(request) { _, _, result ->
            result.fold({ ZoomboxParseCallback(callback).invoke(it) }, { ZoomboxErrorCallback(callback).invoke(it) })
        }
    }
}
