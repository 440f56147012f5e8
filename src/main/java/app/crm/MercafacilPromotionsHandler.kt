package app.crm

import com.github.kittinunf.fuel.json.FuelJson

/**
 * Success branch of the Mercafacil-type loyalty state (`{"registered": ..., "points": ...}`):
 * whether the customer is registered in the club, their points, and succeeded.
 */
class MercafacilPromotionsHandler(private val callback: (Boolean, Int?, Boolean) -> Unit) : (FuelJson) -> Unit {
    override fun invoke(json: FuelJson) {
        val state = json.obj()
        callback(state.optBoolean("registered"), if (state.has("points")) state.getInt("points") else null, true)
    }
}
