package app.callbacks

import android.widget.Toast
import app.crm.ToastHolder
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.ProductDetailActivity

/** Answer of saving the shown product to a shopping list: says whether it worked. */
class ProductCopyResultHandler(private val activity: ProductDetailActivity) : (String?) -> Unit {
    override fun invoke(error: String?) {
        val message = if (error == null) activity.getString(R.string.product_added_to_list) else activity.getString(R.string.product_list_error)
        ToastHolder.show(activity, message, Toast.LENGTH_LONG)
    }
}
