package app.product.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.ProductItemBinding
import com.caltanor.core.products.model.Category
import com.caltanor.core.products.model.Mix
import com.caltanor.core.products.model.Product

/**
 * One cell per mix, showing its first product. A tap on a cell reports the mix and the position of
 * that product in it; the list-mode action reports the product.
 */
class ProductListAdapter(
    mixes: List<Mix>,
    viewMode: ProductLayoutMode,
    val category: Category,
    val clickMixCallback: (Mix, Int) -> Unit,
    val clickProductCallback: ((Product) -> Unit)? = null,
    val fromProductDetail: Boolean = false
) : RecyclerView.Adapter<ProductViewHolder>() {

    var mixes: List<Mix> = mixes
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var viewMode: ProductLayoutMode = viewMode
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(
            ProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            clickMixCallback, clickProductCallback, null
        )

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val mix = mixes[position]
        mix.thumbProduct?.let { holder.bind(it, mix, viewMode) }
    }

    override fun getItemCount(): Int = mixes.size
}
