/*
 * Builds the checkout screen in code, with no layout file. onCreate reads the order being edited
 * from CartManager and closes at once when there is none. Otherwise it shows the order's title,
 * one line per sorted cart item and the cart total. The save button hands the order id to
 * saveItems, which sends the items and waits for the server's answer. Only a clean answer ends the
 * editing: it clears the order being edited and the cart, then closes the screen.
 */
package com.caltanor.core.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.api.ApiClient
import app.cart.CartManager
import app.crm.ToastHolder
import base.BaseActivity
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.CartCheckingProblem
import com.caltanor.core.model.OrderTotals
import display.DimensionUtils
import format.CurrencyFormatter

/**
 * Checkout of an order being edited (CartManager.editingOrder): shows the cart that now makes up
 * the order and sends its items to the order (update_order_items).
 */
class OrderEditingCheckoutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val order = CartManager.editingOrder
        // The early return stops before setContentView, so without an order being edited nothing
        // is built and the screen just closes.
        if (order == null) {
            finish()
            return
        }
        val padding = DimensionUtils.dpToPx(16, this)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val title = TextView(this)
        title.text = getString(R.string.editing_order_title, order.number)
        title.textSize = 18f
        layout.addView(title)
        val items = TextView(this)
        // A product with amountInKilo shows its amountInCartText as the amount; any other product
        // shows the raw amount. The line price is price times amount: a price of 4.50 with an
        // amount of 2 is formatted from 9.00.
        items.text = CartManager.getInstance().getSortedItems().joinToString("\n") { (product, amount) ->
            "${product.amountInCartText.takeIf { product.amountInKilo != null } ?: amount} × ${product.description ?: ""}  ${CurrencyFormatter.format(product.price * amount)}"
        }
        items.setPadding(0, padding, 0, padding)
        layout.addView(items)
        val total = TextView(this)
        total.text = CurrencyFormatter.format(CartManager.getInstance().total())
        total.textSize = 18f
        layout.addView(total)
        val save = Button(this)
        save.setText(R.string.editing_order_save)
        save.setOnClickListener { saveItems(order.id, save) }
        layout.addView(save)
        setContentView(layout)
    }

    private fun saveItems(orderId: Int, save: Button) {
        // Disabling the button stops a second tap from sending the items again while the request
        // is pending. The callback turns it back on however the request ends.
        save.isEnabled = false
        ApiClient.service.updateOrderItems(orderId) { _: Int?, _: OrderTotals?, problems: List<CartCheckingProblem>?, error: String? ->
            save.isEnabled = true
            // A save counts only with no error and no cart problems. The editing order is cleared
            // before the cart, and then the screen closes.
            if (error == null && problems.isNullOrEmpty()) {
                ToastHolder.show(this, getString(R.string.editing_order_saved), Toast.LENGTH_LONG)
                CartManager.updateEditingOrder(null)
                CartManager.getInstance().clear()
                finish()
            } else {
                // Cart problems come with a null error, so in that case the toast shows the
                // generic editing_order_error text.
                ToastHolder.show(this, error ?: getString(R.string.editing_order_error), Toast.LENGTH_LONG)
            }
        }
    }
}
