package app.crm

import com.caltanor.core.model.crm.OfferCRMPropz

/** The SKU ids (comma-separated) a promotion applies to. */
object ProductIdMapper : (OfferCRMPropz) -> CharSequence {
    override fun invoke(promotion: OfferCRMPropz): String = promotion.properties?.productIdInclusion ?: ""
}
