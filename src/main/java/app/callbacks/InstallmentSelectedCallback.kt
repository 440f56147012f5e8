package app.callbacks

import com.caltanor.core.activities.PaymentTypesActivity
import com.caltanor.core.model.PaymentType

/** The chosen installment of [paymentType]: answered to the payment step, which closes the list. */
class InstallmentSelectedCallback(
    private val activity: PaymentTypesActivity,
    private val paymentType: PaymentType
) : (PaymentType.Installment) -> Unit {
    override fun invoke(installment: PaymentType.Installment) {
        activity.returnResult(paymentType, installment)
        activity.finish()
    }
}
