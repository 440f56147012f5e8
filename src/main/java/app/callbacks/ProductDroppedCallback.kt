package app.callbacks

import android.view.View
import com.caltanor.core.activities.ProductDetailActivity

/** After a product dropped on the detail screen's cart button went into the cart: redraw and refresh totals. */
class ProductDroppedCallback(private val view: View, private val activity: ProductDetailActivity) : () -> Unit {
    override fun invoke() {
        view.invalidate()
        activity.updateTotals()
    }
}
