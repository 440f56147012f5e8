/*
 * Parsing happens only in the success branch of the Fuel result; the failure branch just forwards
 * the error's localized message.
 */
package app.crm

import app.api.mock.getArray
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result

/**
 * Handles the SKU response (`{"items": [{"sku_id": ..., "barcode": ...}]}`): gives the barcode of
 * each SKU id, or the error message.
 */
class SkuCallback(
    private val callback: (Map<String, String>?, String?) -> Unit
) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<FuelJson, FuelError>) {
        result.fold({ json ->
            val items = getArray(json, "it", "items")
            // Duplicate sku_id entries keep the last barcode; an item missing either key throws
            // JSONException instead of calling back.
            val barcodes = (0 until items.length()).map { items.getJSONObject(it) }
                .associate { it.getString("sku_id") to it.getString("barcode") }
            callback(barcodes, null)
        }, { callback(null, it.localizedMessage) })
    }
}
