package app.crm

import app.offer.ApiError
import com.caltanor.core.model.crm.OfferCRM
import com.caltanor.core.model.crm.OfferCRMPropz

/**
 * Last step of CrmClient.fetchOffers: turns the massive promotions into offers (through their SKUs,
 * as for the personalized ones) and reports them after the [carried] personalized offers.
 */
class MassivePromotionsHandler(
    private val callback: (List<OfferCRM>?, ApiError?, String?) -> Unit,
    private val carried: MutableList<OfferCRM>
) : (List<OfferCRMPropz>?, String?) -> Unit {
    override fun invoke(promotions: List<OfferCRMPropz>?, error: String?) {
        if (error != null) {
            callback(null, null, error)
            return
        }
        PersonalizedPromotionsCallback { offers: List<OfferCRM>?, skuError: String? ->
            offers?.mapTo(carried) { it.copy(isUserExclusive = false) }
            callback(carried, null, skuError)
        }.invoke(promotions, null)
    }
}
