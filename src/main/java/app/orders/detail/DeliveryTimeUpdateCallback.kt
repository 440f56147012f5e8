package app.orders.detail

import app.loading.LoadingDialogHolder
import com.caltanor.core.model.OperatingTime
import common.Utils

/** Answer to a delivery-time change: closes the loading dialog; on success the order takes the new window. */
class DeliveryTimeUpdateCallback(
    private val model: OrderDetailModel,
    private val time: OperatingTime,
    private val callback: (Boolean) -> Unit
) : (String?) -> Unit {
    override fun invoke(error: String?) {
        LoadingDialogHolder.dialog?.let { if (it.isShowing) it.dismiss() }
        if (error == null) {
            model.order?.let {
                it.deliverStartTime = Utils.formatTime(time.startTime)
                it.deliverEndTime = Utils.formatTime(time.endTime)
            }
        }
        callback(error == null)
    }
}
