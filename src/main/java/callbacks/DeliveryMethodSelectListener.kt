package callbacks

import app.dialog.DeliveryMethodsBottomSheet
import com.caltanor.core.activities.AddressActivity
import com.caltanor.core.model.DeliveryMethod
import com.caltanor.core.singletons.CurrentOrder

/** The delivery method picked in the sheet: it becomes the order's, then the address or the products follow. */
class DeliveryMethodSelectListener(private val activity: AddressActivity) : (DeliveryMethod, DeliveryMethodsBottomSheet) -> Unit {
    override fun invoke(method: DeliveryMethod, sheet: DeliveryMethodsBottomSheet) {
        CurrentOrder.getInstance().setDeliveryMethod(method)
        sheet.dismiss()
        if (method.needsFullAdress) {
            AddressActivity.showAddressDialog(activity)
        } else {
            AddressActivity.openProductsActivity(activity)
        }
    }
}
