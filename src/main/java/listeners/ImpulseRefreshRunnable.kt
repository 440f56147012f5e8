package listeners

import android.annotation.SuppressLint
import com.caltanor.core.activities.ProductDetailActivity
import com.caltanor.core.products.model.Mix
import com.caltanor.core.products.model.Product

/** Shows the related products of the product on screen (one cell each); an error leaves the grid as it is. */
class ImpulseRefreshRunnable(
    private val error: String?,
    private val related: List<Product>?,
    private val activity: ProductDetailActivity
) : Runnable {
    @SuppressLint("NotifyDataSetChanged")
    override fun run() {
        if (error != null || related == null) {
            return
        }
        activity.mixes.clear()
        activity.mixes.addAll(related.map { Mix(it.id, listOf(it)) })
        activity.binding.relatedProductsRecyclerView.adapter?.notifyDataSetChanged()
    }
}
