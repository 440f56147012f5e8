package listeners

import com.caltanor.core.activities.ProductDetailActivity

/** After the promotion dialog changed the cart: refresh the screen's totals. */
class PromotionChangeListener(private val activity: ProductDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.updateTotals()
    }
}
