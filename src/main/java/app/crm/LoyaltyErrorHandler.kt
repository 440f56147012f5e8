package app.crm

import com.github.kittinunf.fuel.core.FuelError

/** Failure branch of the Mercafacil-type loyalty state: not registered, no points, and not succeeded. */
class LoyaltyErrorHandler(private val callback: (Boolean, Int?, Boolean) -> Unit) : (FuelError) -> Unit {
    override fun invoke(error: FuelError) {
        callback(false, null, false)
    }
}
