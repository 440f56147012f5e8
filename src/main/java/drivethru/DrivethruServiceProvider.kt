package drivethru

import app.api.ApiClient
import com.caltanor.core.singletons.CurrentOrder

/** Gives the drive-thru service of the placed order. */
object DrivethruServiceProvider {
    private val service = DrivethruService()

    @JvmStatic
    fun getDrivethruService(): DrivethruService = service
}

/** Tells the market of a drive-thru order that the customer is coming to pick it up. */
class DrivethruService {
    /** The arrival request of the current order at market [marketId]; [callback] gets the error, null when sent. */
    fun request(marketId: String, callback: (String?) -> Unit) {
        val order = CurrentOrder.getInstance()
        if (order.id == 0 || marketId.isEmpty()) {
            callback("no placed order")
            return
        }
        ApiClient.service.notifyCustomerArrived(order.id, callback)
    }
}
