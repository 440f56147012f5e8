package callbacks

import com.caltanor.core.activities.AddressActivity
import com.caltanor.core.enums.DeliveryType

/** The document (CPF or CNPJ) given for a market that restricts its delivery methods by document. */
class DeliveryTypeCallback(private val activity: AddressActivity, private val deliveryType: DeliveryType) : (String) -> Unit {
    override fun invoke(document: String) {
        activity.fetchDeliveryMethods(deliveryType, document, null)
    }
}
