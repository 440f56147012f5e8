package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.cart.CartManager
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.enums.OrderItemOrigin
import com.caltanor.core.products.model.Product
import format.CurrencyFormatter

/**
 * Offers [promotionProduct], the item a wholesale promotion lets the customer take at its price once
 * [product] reached the promotion's amount. Accepting adds one unit to the cart and runs [changeListener].
 */
class PromotionDialog(
    val promotionProduct: Product,
    val product: Product,
    val origin: OrderItemOrigin?
) : DialogFragment() {

    var changeListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = getString(
            R.string.promotion_offer_message,
            promotionProduct.description ?: "",
            CurrencyFormatter.format(promotionProduct.price)
        )
        return AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.promotion_offer_title)
            .setMessage(message)
            .setPositiveButton(R.string.promotion_offer_accept) { _, _ ->
                val listener = changeListener
                CartManager.getInstance().addProduct(promotionProduct, activity, origin) { listener?.invoke() }
            }
            .setNegativeButton(R.string.promotion_offer_decline, null)
            .create()
    }
}
