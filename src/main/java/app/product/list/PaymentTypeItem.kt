package app.product.list

import com.caltanor.core.model.PaymentType

/** A row of a payment type list: the type, shown by its image and display name. */
class PaymentTypeItem(@JvmField val paymentType: PaymentType) {
    val name: String
        get() = paymentType.displayName ?: paymentType.name ?: ""

    val image: String?
        get() = paymentType.image
}
