package app.callbacks

import com.caltanor.core.activities.PaymentTypesActivity
import com.caltanor.core.model.PaymentType

/**
 * The cash change accepted (the cash dialog has stored on the order an amount that covers the
 * total): cash is answered to the payment step, which closes the list.
 */
class CashChangeCallback(
    private val activity: PaymentTypesActivity,
    private val paymentType: PaymentType
) : (String?) -> Unit {
    override fun invoke(text: String?) {
        activity.returnResult(paymentType)
        activity.finish()
    }
}
