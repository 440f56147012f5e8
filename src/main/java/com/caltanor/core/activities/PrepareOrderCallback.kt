package com.caltanor.core.activities

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.api.ApiClient
import app.crm.CartProblemMessages
import app.crm.ToastHolder
import app.impulse.SessionState
import app.loading.LoadingDialogHolder
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.enums.AntifraudStatus
import com.caltanor.core.model.CartCheckingProblem
import com.caltanor.core.model.PaymentType
import com.caltanor.core.singletons.CurrentOrder

/**
 * The cart check before an order: a clean cart goes on to create the order that CurrentOrder
 * describes, an online payment other than PicPay once its form (OnlinePaymentActivity) is filled in.
 * The placed order (its id and number, and whether its payment is under anti-fraud analysis) opens
 * the confirmation, or for PicPay its checkout. Cart problems send the customer back to the cart,
 * where they are applied; any refusal lets the customer try again.
 */
class PrepareOrderCallback(
    private val activity: OrderFinalizationActivity,
    private val paymentType: PaymentType
) : (List<CartCheckingProblem>?, String?) -> Unit {
    private val marketId: String
        get() = SessionState.getCurrentMarket()?.id ?: ""

    override fun invoke(problems: List<CartCheckingProblem>?, error: String?) {
        when {
            error != null -> refuse(activity.getString(R.string.order_not_placed, error))
            !problems.isNullOrEmpty() -> showCartProblems(problems)
            paymentType.isOnlinePayment && paymentType.company != "picpay" -> openOnlinePayment()
            else -> createOrder()
        }
    }

    /** Creates the order; the payment step calls it once the online payment form is filled in. */
    fun createOrder() = ApiClient.service.createOrder(marketId, ::onOrderCreated)

    private fun openOnlinePayment() {
        hideLoading()
        val intent = Intent(activity, OnlinePaymentActivity::class.java).putExtra("payment_type", paymentType)
        activity.startActivityForResult(intent, OnlinePaymentActivity.REQUEST_CODE)
    }

    private fun onOrderCreated(id: Int?, number: String?, status: Int?, problems: List<CartCheckingProblem>?, error: String?) {
        when {
            error == null && id != null -> {
                val order = CurrentOrder.getInstance()
                order.id = id
                order.orderNumber = number
                order.paymentType = paymentType
                ApiClient.service.getOrderStatus(id) { antifraudStatus, message, _ -> openConfirmation(antifraudStatus, message) }
            }
            !problems.isNullOrEmpty() -> showCartProblems(problems)
            else -> refuse(activity.getString(R.string.order_not_placed, error ?: status.toString()))
        }
    }

    private fun openConfirmation(antifraudStatus: AntifraudStatus?, message: String?) {
        hideLoading()
        activity.orderInProgress = false
        // A PicPay order is paid through its checkout, whose authorization then opens the confirmation.
        val intent = Intent(activity, if (paymentType.company == "picpay") PicPayCheckoutActivity::class.java else ConfirmationActivity::class.java)
        if (antifraudStatus == AntifraudStatus.IN_ANALYSIS) {
            intent.putExtra("UNDER_ANTIFRAUD_ANALISIS", message)
        }
        activity.startActivity(intent)
        activity.finish()
    }

    private fun showCartProblems(problems: List<CartCheckingProblem>) {
        hideLoading()
        activity.orderInProgress = false
        if (activity.isFinishing) return
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.cart_problems_title)
            .setMessage(CartProblemMessages.text(problems))
            .setPositiveButton(R.string.ok) { _, _ ->
                activity.startActivity(Intent(activity, CartActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }
            .setCancelable(false)
            .show()
    }

    private fun refuse(message: String) {
        hideLoading()
        activity.orderInProgress = false
        ToastHolder.show(activity, message, Toast.LENGTH_LONG)
    }

    private fun hideLoading() {
        LoadingDialogHolder.dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
