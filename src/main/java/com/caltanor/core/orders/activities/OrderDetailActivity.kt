/*
 * Shows one order passed in the launching intent and lets the user act on it from a popup menu.
 * onCreate puts the order into the model, wires up the menu, and observes the model's items and
 * errors. refresh then fills the header views and asks the model to reload. The item list is
 * rebuilt from scratch on every emission.
 */
package com.caltanor.core.orders.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.crm.ToastHolder
import app.orders.detail.OrderDetailModel
import app.orders.ui.MenuItemClickListener
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.orders.model.Order
import com.caltanor.core.orders.model.OrderItem
import format.CurrencyFormatter
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One order: number, status, delivery window, total and items; its menu changes the time or cancels. */
class OrderDetailActivity : AppCompatActivity() {
    @JvmField
    val model = OrderDetailModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_detail)
        // Null when the extra is missing; refresh then returns early and leaves the views
        // untouched.
        model.order = intent.getSerializableExtra("order_description") as Order?
        findViewById<Button>(R.id.order_options_button).setOnClickListener { view ->
            val popup = PopupMenu(this, view)
            popup.menu.add(R.string.order_options)
            popup.setOnMenuItemClickListener(MenuItemClickListener(this))
            popup.show()
        }
        model.items.observe(this) { showItems(it) }
        model.error.observe(this) { if (it != null) ToastHolder.show(this, it, Toast.LENGTH_LONG) }
        refresh()
    }

    fun refresh() {
        val order = model.order ?: return
        findViewById<TextView>(R.id.order_number_text).text = "Pedido ${order.number}"
        findViewById<TextView>(R.id.order_status_text).text = "Situação: ${order.statusLabel()}"
        findViewById<TextView>(R.id.order_window_text).text = "Entrega: ${window(order)}"
        findViewById<TextView>(R.id.order_total_text).text = "Total: ${CurrencyFormatter.format(order.total)}"
        // Only an order with no status, or with status "received", keeps the options button
        // enabled.
        findViewById<Button>(R.id.order_options_button).isEnabled = order.status == null || order.status == "received"
        model.refresh()
    }

    private fun showItems(items: List<OrderItem>) {
        val list = findViewById<LinearLayout>(R.id.order_items_list)
        // Cleared first so that repeated emissions do not stack rows.
        list.removeAllViews()
        for (item in items) {
            val row = TextView(this)
            // Whole amounts drop the decimals, so 2.0 shows as "2" while 1.5 stays "1.5".
            val amount = if (item.amount % 1.0 == 0.0) item.amount.toInt().toString() else item.amount.toString()
            row.text = "$amount x ${item.description ?: ""}  ${CurrencyFormatter.format(item.total)}"
            row.setPadding(0, 8, 0, 8)
            list.addView(row)
        }
    }

    private fun window(order: Order): String {
        // Without a readable start the window shows "-"; a missing end leaves only the start,
        // formatted as dd/MM HH:mm.
        val start = parse(order.deliverStartTime) ?: return "-"
        val end = parse(order.deliverEndTime)
        val locale = Locale("pt", "BR")
        val text = SimpleDateFormat("dd/MM HH:mm", locale).format(start)
        return if (end == null) text else text + " - " + SimpleDateFormat("HH:mm", locale).format(end)
    }

    private fun parse(text: String?): Date? =
        if (text.isNullOrEmpty()) null
        else try {
            // Expects ISO 8601 text with a zone such as "Z" or "-03:00"; any failure yields null.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse(text)
        } catch (e: Exception) {
            null
        }
}
