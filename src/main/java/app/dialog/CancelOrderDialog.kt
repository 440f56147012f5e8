/*
 * Fetches the delivery days for the order's delivery method, market and id, and collects the
 * enabled time slots from all of those days. It then shows a long toast for an error or for no
 * slots; otherwise it shows the slots as a pick list and passes the chosen one to the callback.
 * Nothing is shown once the activity is finishing.
 */
package app.dialog

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.api.ApiClient
import app.crm.ToastHolder
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.OperatingTime
import com.caltanor.core.orders.model.Order
import java.text.SimpleDateFormat
import java.util.Locale

/** Picks a new delivery window for [order] among the open ones and hands it to [onSelected]. */
class CancelOrderDialog(
    private val activity: Activity,
    private val order: Order,
    private val onSelected: (OperatingTime) -> Unit
) {
    fun show() {
        ApiClient.service.getDeliveryTimes(order.deliveryMethodId, null, order.id, order.marketId.toString()) { days, _, error ->
            if (activity.isFinishing) return@getDeliveryTimes
            // A null days list counts as empty. Disabled slots are dropped before both the empty
            // check and the labels, so a label's index is the same slot's index in times.
            val times = days.orEmpty().flatMap { it.operatingTimes }.filter { it.enabled }
            when {
                // An error takes precedence even when slots also came back.
                error != null -> ToastHolder.show(activity, error, Toast.LENGTH_LONG)
                times.isEmpty() -> ToastHolder.show(activity, activity.getString(R.string.no_delivery_times), Toast.LENGTH_LONG)
                else -> {
                    val locale = Locale("pt", "BR")
                    val day = SimpleDateFormat("dd/MM HH:mm", locale)
                    val hour = SimpleDateFormat("HH:mm", locale)
                    // A slot from 14:00 to 16:00 on 5 March reads as "05/03 14:00 - 16:00"; only
                    // the start shows a date.
                    val labels = times.map { day.format(it.startTime) + " - " + hour.format(it.endTime) }.toTypedArray()
                    AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                        .setTitle(R.string.change_delivery_time)
                        .setItems(labels) { _, which -> onSelected(times[which]) }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
            }
        }
    }
}
