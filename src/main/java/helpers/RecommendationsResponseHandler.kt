package helpers

import app.impulse.ImpulseTopMiddleParser
import com.caltanor.core.model.impulse.ImpulseRecommendation
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result

/**
 * Answer of the recommendations page request: the "top" and "middle" widgets' recommendations and
 * their impression URLs go to [callback] (ImpulseTopMiddleParser); a failure passes its message.
 */
class RecommendationsResponseHandler(
    private val callback: (List<ImpulseRecommendation>?, List<ImpulseRecommendation>?, List<String>?, String?) -> Unit
) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<FuelJson, FuelError>) {
        result.fold(
            { json -> ImpulseTopMiddleParser(callback).invoke(json) },
            { error -> callback(null, null, null, error.message ?: error.toString()) }
        )
    }
}
