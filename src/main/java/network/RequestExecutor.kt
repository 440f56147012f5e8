package network

import app.support.ByteArrayIdlingDecrement
import app.support.IdlingDecrementOnSuccess
import app.support.ResponseIdlingDecrement
import app.support.ResponseStatusHandler
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.fuel.json.jsonDeserializer
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import qc.IdlingResourceCounter

private typealias Handler<T> = (Request, Response, Result<T, FuelError>) -> Unit

/**
 * Runs the requests to the app's backend. Each one raises IdlingResourceCounter until its handler
 * has run. A failure goes through ResponseStatusHandler: 401 refreshes the token and retries once,
 * 503 opens the maintenance screen, any other status reaches the handler.
 */
@Suppress("UNCHECKED_CAST")
object RequestExecutor {
    @JvmStatic
    fun execute(request: Request, handler: Handler<FuelJson>) =
        send(request, jsonDeserializer(), handler) { req, res, result ->
            ResponseIdlingDecrement(handler, req, res, result) as (FuelJson) -> Unit
        }

    /** [execute] for events and pings whose answer is not read; [handler] may be any (Request, Response, Result) function. */
    @JvmStatic
    fun track(request: Request, handler: Function3<*, *, *, *>) =
        execute(request) { req, res, result -> (handler as Function3<Request, Response, Result<FuelJson, FuelError>, *>)(req, res, result) }

    @JvmStatic
    fun send(request: Request, handler: Function3<*, *, *, *>) = track(request, handler)

    @JvmStatic
    fun sendEvent(request: Request, handler: Function3<*, *, *, *>) = track(request, handler)

    @JvmStatic
    fun <T : Any> executeAndParse(request: Request, deserializer: ResponseDeserializable<T>, handler: Handler<T>) =
        send(request, deserializer, handler) { req, res, result ->
            IdlingDecrementOnSuccess(handler as Handler<Any>, req, res, result as Result<Any, FuelError>) as (T) -> Unit
        }

    @JvmStatic
    fun executeWithoutResponse(request: Request, handler: Handler<ByteArray>) =
        send(request, ByteArrayResponse, handler) { req, res, result ->
            ByteArrayIdlingDecrement(handler, req, res, result) as (ByteArray) -> Unit
        }

    private fun <T : Any> send(
        request: Request,
        deserializer: ResponseDeserializable<T>,
        handler: Handler<T>,
        onSuccess: (Request, Response, Result<T, FuelError>) -> (T) -> Unit
    ) {
        IdlingResourceCounter.increment()
        request.responseObject(deserializer) { req, res, result ->
            result.success(onSuccess(req, res, result))
            result.failure { error ->
                ResponseStatusHandler(
                    handler as Handler<Any>, req, res, result as Result<Any, FuelError>, request,
                    deserializer as ResponseDeserializable<Any>
                ).invoke(error)
                // On 401 the retry's own handler brings the counter down.
                if (error.response.statusCode != 401) {
                    IdlingResourceCounter.decrement()
                }
            }
        }
    }

    private object ByteArrayResponse : ResponseDeserializable<ByteArray> {
        override fun deserialize(response: Response): ByteArray = response.data
    }
}
