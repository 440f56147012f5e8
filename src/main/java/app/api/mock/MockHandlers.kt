/*
 * Answers backend calls from bundled files. A task reads a JSON answer from assets/mock and passes
 * it to a handler, which parses the part of the object it needs into models. The handler then
 * posts the result to the callback on the main thread through MockResultContinuation, which
 * afterwards lowers IdlingResourceCounter. Product lists come from the preferences instead. The
 * cart-checking and app-notice handlers call their callbacks directly, taking the status code and
 * body from the Fuel response they were built with.
 */
package app.api.mock

import com.caltanor.core.model.AppNotice
import com.caltanor.core.model.CartCheckingProblem
import com.caltanor.core.model.DeliveryMethod
import com.caltanor.core.model.OperatingDay
import com.caltanor.core.model.OrderTotals
import com.caltanor.core.model.ProductList
import com.caltanor.core.model.brand.Brand
import com.caltanor.core.orders.model.Banner
import com.caltanor.core.orders.model.Order
import com.caltanor.core.products.model.Category
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.google.gson.Gson
import core.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import qc.IdlingResourceCounter
import util.getJsonArray
import util.getJsonObject
import kotlin.coroutines.Continuation

/** Reads the bundled answer [file] (assets/mock) and hands it to [handler] as the backend's JSON. */
class LoadMockResourceTask(private val file: String, private val handler: (FuelJson) -> Unit, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Opens the file under mock/ in the app's assets and reads it whole as text, closing the
     * reader through use. A missing file throws from open. The handler runs in whichever coroutine
     * invokes this task.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        handler(FuelJson(AppContext.getContext().assets.open("mock/$file").bufferedReader().use { it.readText() }))
}

/**
 * The end of an answer read from a bundled file, on the main thread: [value] reaches [callback], then
 * the idling count that loadMockResource raised goes down.
 */
class MockResultContinuation<T>(private val callback: (T, String?) -> Unit, private val value: T, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The error argument is null here, so every bundled answer reaches its caller as a
        // success.
        callback(value, null)
        // Lowered only after the callback returns, so a test waiting on the idling count sees the
        // callback's work already done.
        IdlingResourceCounter.decrement()
    }
}

/**
 * Shared ending of the parsing handlers. It launches on Main so callbacks can touch views,
 * whatever thread did the parsing.
 */
private fun <T> answer(callback: (T, String?) -> Unit, value: T) {
    // GlobalScope ties the launch to no screen, so the callback still runs if the screen that
    // asked has closed.
    GlobalScope.launch(Dispatchers.Main, block = MockResultContinuation(callback, value, null))
}

class BrandHandler(private val callback: (Brand?, String?) -> Unit) : (FuelJson) -> Unit {
    /**
     * Maps the whole body onto Brand with Gson, unlike the list handlers, which each read one
     * array key of the object.
     */
    override fun invoke(json: FuelJson) = answer(callback, Gson().fromJson(json.content, Brand::class.java))
}

class DeliveryMethodsHandler(private val callback: (List<DeliveryMethod>?, String?) -> Unit) : (FuelJson) -> Unit {
    /**
     * json.obj() parses the body as a JSON object, and the delivery_methods array goes to
     * DeliveryMethod.fromJson.
     */
    override fun invoke(json: FuelJson) = answer(callback, DeliveryMethod.fromJson(getJsonArray(json.obj(), "delivery_methods")))
}

class BannersHandler(private val callback: (List<Banner>?, String?) -> Unit) : (FuelJson) -> Unit {
    override fun invoke(json: FuelJson) = answer(callback, Banner.fromJson(getJsonArray(json.obj(), "banners")))
}

class CategoriesHandler(private val callback: (List<Category>?, String?) -> Unit) : (FuelJson) -> Unit {
    override fun invoke(json: FuelJson) = answer(callback, Category.fromJson(getJsonArray(json.obj(), "categories")))
}

class SubcategoriesHandler(private val callback: (List<Category>?, String?) -> Unit) : (FuelJson) -> Unit {
    /**
     * Same parser as CategoriesHandler, but it reads the subcategories key.
     */
    override fun invoke(json: FuelJson) = answer(callback, Category.fromJson(getJsonArray(json.obj(), "subcategories")))
}

/** The delivery slots and the market's warning about them (null when there is none). */
class OperatingTimesHandler(private val callback: (List<OperatingDay>?, String?, String?) -> Unit) : (FuelJson) -> Unit {
    override fun invoke(json: FuelJson) {
        val times = json.obj()
        // isNull is checked first because optString would turn a JSON null into the text "null". A
        // missing key also gives a null warning here.
        val warning = if (times.isNull("warning")) null else times.optString("warning")
        // answer carries one value and a null error, so this lambda adapts it, putting the warning
        // read above before the error argument.
        answer({ days: List<OperatingDay>, _ -> callback(days, warning, null) }, OperatingDay.fromJson(getJsonArray(times, "operating_days")))
    }
}

/** getProductLists in mock mode: the lists saved under TESTING_LISTS, handed to [callback] on the main thread. */
class ProductListsTask(private val callback: (List<ProductList>?, String?) -> Unit, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reads the TESTING_LISTS preference on the invoking coroutine's dispatcher, then switches
        // to Main only to run the callback.
        val lists = ProductList.fromJson(AppContext.getPreferences().getString("TESTING_LISTS"))
        withContext(Dispatchers.Main) { callback(lists, null) }
    }
}

class AppNoticeSuccessHandler(private val callback: (AppNotice?, String?) -> Unit) : (AppNotice) -> Unit {
    override fun invoke(notice: AppNotice) = callback(notice, null)
}

class AppNoticeErrorHandler(private val callback: (AppNotice?, String?) -> Unit) : (FuelError) -> Unit {
    /**
     * The error's localized message becomes the callback's error text, and the notice is null.
     */
    override fun invoke(error: FuelError) = callback(null, error.localizedMessage)
}

/** The cart problems in a JSON body (null when the body is not JSON). */
private fun problemsOf(body: String): List<CartCheckingProblem>? =
    try {
        // Text that JSONObject cannot parse throws JSONException, which ends in the catch below.
        CartCheckingProblem.fromJson(getJsonArray(JSONObject(body), "problems"))
    } catch (notJson: JSONException) {
        null
    }

/** An order's items updated: the status, the new totals and the problems found. */
class CartCheckingSuccessHandler(
    private val callback: (Int?, OrderTotals?, List<CartCheckingProblem>?, String?) -> Unit,
    private val response: Response
) : (FuelJson) -> Unit {
    /**
     * The status code comes from the response captured at construction, not from the JSON. Totals
     * are parsed only when getJsonObject finds the key, and the problems come from parsing the raw
     * body again.
     */
    override fun invoke(json: FuelJson) =
        callback(response.statusCode, getJsonObject(json.obj(), "totals")?.let { OrderTotals.fromJson(it) }, problemsOf(json.content), null)
}

class CartCheckingErrorHandler(
    private val callback: (Int?, OrderTotals?, List<CartCheckingProblem>?, String?) -> Unit,
    private val response: Response
) : (FuelError) -> Unit {
    /**
     * On failure the body is read from the response's bytes, decoded as UTF-8. Problems sent with
     * an error status therefore still reach the callback, with null totals.
     */
    override fun invoke(error: FuelError) =
        callback(response.statusCode, null, problemsOf(String(response.data)), error.localizedMessage)
}

/** An order created: its id and number, and the status. */
class CartCheckingIndexedSuccessHandler(
    private val callback: (Int?, String?, Int?, List<CartCheckingProblem>?, String?) -> Unit,
    private val response: Response
) : (FuelJson) -> Unit {
    override fun invoke(json: FuelJson) {
        // Only id and number are read from the created order. The problems and error slots are
        // null on this path.
        val order = Gson().fromJson(json.content, Order::class.java)
        callback(order.id, order.number, response.statusCode, null, null)
    }
}
