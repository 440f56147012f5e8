package helpers

import android.widget.Toast
import app.crm.ToastHolder
import com.caltanor.core.activities.OrderFinalizationActivity
import com.caltanor.core.model.PaymentType

/** The market's payment types for the chosen delivery method: kept on the payment step for its choice. */
class PaymentTypesCallback(private val activity: OrderFinalizationActivity) : (List<PaymentType>?, String?) -> Unit {
    override fun invoke(paymentTypes: List<PaymentType>?, error: String?) {
        if (error != null || paymentTypes == null) {
            ToastHolder.show(activity, error ?: "", Toast.LENGTH_LONG)
            return
        }
        activity.paymentTypes = paymentTypes
    }
}
