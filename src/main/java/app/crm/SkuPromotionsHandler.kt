package app.crm

import com.caltanor.core.model.crm.OfferCRM
import com.caltanor.core.model.crm.OfferCRMPropz

/** Turns the promotions into offers, one per SKU of their product inclusion that has a barcode. */
class SkuPromotionsHandler(
    private val promotions: List<OfferCRMPropz>?,
    private val callback: (List<OfferCRM>?, String?) -> Unit
) : (Map<String, String>?, String?) -> Unit {
    override fun invoke(barcodes: Map<String, String>?, error: String?) {
        if (error != null || barcodes == null) {
            callback(null, error)
            return
        }
        val offers = promotions.orEmpty().flatMap { promotion ->
            ProductIdMapper(promotion).split(",").mapNotNull { barcodes[it.trim()] }
                .map { OfferCRM(barcode = it, isUserExclusive = true) }
        }
        callback(offers, null)
    }
}
