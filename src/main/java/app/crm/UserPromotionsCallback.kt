/*
 * Splits a Fuel result between two handlers: OfferItemsParser reads a successful body and
 * OfferItemsErrorHandler takes the failure, and both report to the same callback.
 */
package app.crm

import com.caltanor.core.model.crm.OfferCRMPropz
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result

/** Handles a promotions response (`{"items": [...]}`): the promotions, or the error message. */
class UserPromotionsCallback(
    private val callback: (List<OfferCRMPropz>?, String?) -> Unit
) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<FuelJson, FuelError>) {
        // Each response builds a fresh handler around the callback.
        result.fold({ OfferItemsParser(callback).invoke(it) }, { OfferItemsErrorHandler(callback).invoke(it) })
    }
}
