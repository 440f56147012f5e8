package app.product.list

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DeliveryMethodsBottomSheet
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.DeliveryMethod
import format.CurrencyFormatter

/** The sheet's rows: each delivery method with its fee; a tap hands the method and the sheet to [onMethodSelected]. */
class DeliveryMethodsAdapter(
    private val deliveryMethods: List<DeliveryMethod>,
    private val sheet: DeliveryMethodsBottomSheet,
    private val onMethodSelected: (DeliveryMethod, DeliveryMethodsBottomSheet) -> Unit,
    private val selectedId: String?
) : RecyclerView.Adapter<DeliveryMethodsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.deliveryMethodName)
        val fee: TextView = view.findViewById(R.id.deliveryMethodFee)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.delivery_method_item, parent, false))

    override fun getItemCount(): Int = deliveryMethods.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val method = deliveryMethods[position]
        holder.name.text = method.displayName
        holder.name.setTypeface(null, if (method.id.toString() == selectedId) Typeface.BOLD else Typeface.NORMAL)
        holder.fee.text = when {
            method.needsFullAdress -> holder.itemView.context.getString(R.string.fee_by_address)
            (method.tax ?: 0.0) == 0.0 -> holder.itemView.context.getString(R.string.free_fee)
            else -> CurrencyFormatter.format(method.tax)
        }
        holder.itemView.setOnClickListener { onMethodSelected(method, sheet) }
    }
}
