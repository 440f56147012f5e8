package app.callbacks

import android.content.Intent
import android.widget.Toast
import app.crm.ToastHolder
import app.loading.LoadingDialogHolder
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.ConfirmationActivity
import com.caltanor.core.activities.PicPayCheckoutActivity

/**
 * The answer of the authorization of order [orderId]'s payment: its payment link goes to the
 * confirmation, which offers it; an error is shown and the form can be sent again.
 */
class PaymentAuthorizationHandler(
    private val activity: PicPayCheckoutActivity,
    val orderId: Int
) : (String?, String?) -> Unit {
    override fun invoke(paymentUrl: String?, error: String?) {
        LoadingDialogHolder.dialog?.takeIf { it.isShowing }?.dismiss()
        if (paymentUrl != null) {
            activity.startActivity(Intent(activity, ConfirmationActivity::class.java).putExtra("picpay_payment_url", paymentUrl))
            activity.finish()
        } else {
            ToastHolder.show(activity, activity.getString(R.string.payment_not_authorized, error), Toast.LENGTH_LONG)
        }
    }
}
