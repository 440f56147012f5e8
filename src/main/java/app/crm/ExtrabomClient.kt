package app.crm

import app.offer.ApiError
import app.offer.OfferSource
import com.caltanor.core.model.crm.OfferCRM

/** The Extrabom club CRM, at the base URL of the brand's CRM module: the customer's offers. */
object ExtrabomClient : OfferSource {
    @JvmField
    val instance: ExtrabomClient = this

    override fun fetchOffers(customerId: String?, page: Int?, callback: (List<OfferCRM>?, ApiError?, String?) -> Unit) =
        fetchCustomerOffers(customerId, page, callback)
}
