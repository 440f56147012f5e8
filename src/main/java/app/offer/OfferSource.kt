package app.offer

import com.caltanor.core.model.crm.OfferCRM

/** A CRM that gives the loyalty-club offers of a customer; CrmOffers picks one by the brand's CRM company. */
interface OfferSource {
    /** True when [fetchOffers] answers with the offer list itself; otherwise it answers with the customer record only. */
    val isEnabled: Boolean
        get() = true

    fun fetchOffers(customerId: String?, page: Int?, callback: (List<OfferCRM>?, ApiError?, String?) -> Unit)
}
