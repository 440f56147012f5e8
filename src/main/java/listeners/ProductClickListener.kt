package listeners

import android.view.View
import app.product.list.ProductViewHolder
import com.caltanor.core.products.model.Mix
import com.caltanor.core.products.model.Product

/**
 * Taps on a product cell: on the cell, the holder's mix action gets the mix (with its first
 * product's position); on the list-mode action, the holder's product action gets the product.
 */
class ProductClickListener private constructor(
    private val holder: ProductViewHolder,
    private val mix: Mix?,
    private val product: Product?
) : View.OnClickListener {

    constructor(holder: ProductViewHolder, mix: Mix) : this(holder, mix, null)

    constructor(holder: ProductViewHolder, product: Product) : this(holder, null, product)

    override fun onClick(view: View) {
        if (mix != null) {
            holder.onMixClick?.invoke(mix, ProductViewHolder.DEFAULT_INDEX)
        } else if (product != null) {
            holder.onProductClick?.invoke(product)
        }
    }
}
