package app.product.list

import android.content.ClipData
import android.view.View
import com.caltanor.core.products.model.Product
import com.google.gson.Gson

/** A long press on a product cell starts dragging the product (as JSON text) towards the cart button. */
class ProductLongClickListener(
    private val product: Product,
    private val holder: ProductViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val data = ClipData.newPlainText("product", Gson().toJson(product))
        @Suppress("DEPRECATION")
        return holder.itemView.startDrag(data, View.DragShadowBuilder(holder.itemView), null, 0)
    }
}
