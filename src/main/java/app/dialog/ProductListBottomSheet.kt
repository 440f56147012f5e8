/*
 * Builds a scrollable column in code: a title, one tappable row per product with its description
 * and formatted price, and a cart button that accepts drags through DragDropHandler. Taps and
 * drops both go through onProductDropped. It adds the product to the cart with origin SEE_MORE
 * and, once the cart calls back, refreshes the button's total text and accessibility description.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.callbacks.DragDropHandler
import app.cart.CartManager
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.enums.OrderItemOrigin
import com.caltanor.core.products.model.Product
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import display.DimensionUtils
import format.CurrencyFormatter

/**
 * A sheet listing [products]; tapping one, or dropping one on the cart button, adds it to the cart.
 * The cart button shows the cart's total.
 */
class ProductListBottomSheet(private val products: List<Product> = emptyList()) : BottomSheetDialogFragment() {
    /**
     * Kept so updateTotal can reach the button; until onCreateView runs it is null and updateTotal
     * changes nothing.
     */
    private var cartButton: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = DimensionUtils.dpToPx(16, context)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        layout.addView(TextView(context).apply { setText(R.string.product_list_sheet_title); textSize = 18f })
        for (product in products) {
            layout.addView(TextView(context).apply {
                // A null description shows as an empty string, so the row then starts with the two
                // spaces before the price.
                text = "${product.description ?: ""}  ${CurrencyFormatter.format(product.price)}"
                // Each row gets half the outer padding above and below.
                setPadding(0, padding / 2, 0, padding / 2)
                setOnClickListener { onProductDropped(product) }
            })
        }
        val button = Button(context)
        button.setOnDragListener(DragDropHandler(this))
        cartButton = button
        layout.addView(button)
        // Set once here before anything is added, so the button shows the cart's existing total
        // from the start.
        updateTotal()
        return ScrollView(context).apply { addView(layout) }
    }

    fun onProductDropped(product: Product) {
        // Passes the host activity, which a fragment reports as null while detached. The total
        // refreshes only in the callback, after the cart has taken the product.
        CartManager.getInstance().addProduct(product, activity, OrderItemOrigin.SEE_MORE) { updateTotal() }
    }

    private fun updateTotal() {
        // The visible text and the content description carry the same formatted total.
        val total = CurrencyFormatter.format(CartManager.getInstance().totalPrice())
        cartButton?.text = total
        cartButton?.contentDescription = getString(R.string.acessibilidadeCarrinhoTotal, total)
    }
}
