/*
 * Handles the positive button of the street-and-number prompt. It checks that both fields are
 * filled, stores them on the shared address singleton, then asks the backend for the delivery tax
 * to that full address while a blocking loading dialog shows. The tax reply goes to
 * ShowDeliveryTaxDialog, built with the market and the activity.
 */
package callbacks

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import app.api.ApiClient
import app.callbacks.ShowDeliveryTaxDialog
import app.crm.ToastHolder
import app.impulse.SessionState
import app.loading.LoadingDialogHolder
import com.caltanor.core.activities.AddressActivity
import com.caltanor.core.singletons.ClientAddresss
import com.caltanor.core.singletons.CurrentOrder
import dialogs.LoadingDialog

/** Street and number given for a method that needs the full address: the backend prices the delivery to it. */
class AddressDialogListener(
    private val street: EditText,
    private val number: EditText,
    private val activity: AddressActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val streetText = street.text.toString().trim()
        val numberText = number.text.toString().trim()
        if (streetText.isEmpty() || numberText.isEmpty()) {
            ToastHolder.show(activity, "Digite a rua e o número do seu endereço", Toast.LENGTH_LONG)
            // An empty street or number reopens the same prompt after the toast, so nothing is
            // saved until both are given.
            AddressActivity.showAddressDialog(activity)
            return
        }
        val address = ClientAddresss.getInstance()
        address.street = streetText
        address.number = numberText
        address.save()
        val market = SessionState.getCurrentMarket()
        // With no delivery method on the current order, the address stays saved, but no loading
        // dialog appears and no tax request is made.
        val method = CurrentOrder.getInstance().deliveryMethod ?: return
        LoadingDialogHolder.dialog = LoadingDialog(activity).apply {
            setCancelable(false)
            // The dialog is not cancelable, so the user waits for the tax reply. It is skipped on
            // a finishing activity but still stored in the holder.
            if (!activity.isFinishing) show()
        }
        @Suppress("UNCHECKED_CAST")
        val showTax = ShowDeliveryTaxDialog(market, activity) as (Double, Double, String?) -> Unit
        // A missing market sends the id "0".
        ApiClient.service.getFullAddressTax(streetText, numberText, address.neighborhoodId, address.cep, market?.id ?: "0", method.id, showTax)
    }
}
