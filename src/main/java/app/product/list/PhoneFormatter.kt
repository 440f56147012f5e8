package app.product.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.orders.model.Order
import format.CurrencyFormatter

/** The orders list: one row per order with its number, status and total, and rate, detail and chat buttons. */
class PhoneFormatter(
    private val orders: List<Order>,
    private val onRate: (Order) -> Unit,
    private val onDetail: (Order) -> Unit,
    private val onChat: (Order) -> Unit,
    allowCancel: Boolean
) : RecyclerView.Adapter<PhoneFormatter.Row>() {

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.order_row_number)
        val info: TextView = view.findViewById(R.id.order_row_info)
        val detail: Button = view.findViewById(R.id.order_row_detail)
        val rate: Button = view.findViewById(R.id.order_row_rate)
        val chat: Button = view.findViewById(R.id.order_row_chat)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.order_row, parent, false))

    override fun getItemCount(): Int = orders.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val order = orders[position]
        val cancelled = order.status == "cancelled"
        holder.number.text = "Pedido ${order.number}"
        holder.info.text = order.statusLabel() + " · " + CurrencyFormatter.format(order.total)
        holder.detail.setOnClickListener { onDetail(order) }
        holder.rate.visibility = if (cancelled) View.GONE else View.VISIBLE
        holder.rate.setOnClickListener { onRate(order) }
        holder.chat.visibility = if (cancelled) View.GONE else View.VISIBLE
        holder.chat.setOnClickListener { onChat(order) }
    }
}
