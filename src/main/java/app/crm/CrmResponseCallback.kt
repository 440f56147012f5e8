package app.crm

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import org.json.JSONObject

/** Handles a CRM answer: its JSON object goes to [callback], or null when the request failed. */
class CrmResponseCallback(private val callback: (JSONObject?) -> Unit) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<FuelJson, FuelError>) {
        result.fold({ JsonSuccessCallback(callback).invoke(it) }, { JsonResultCallback(callback).invoke(it) })
    }
}
