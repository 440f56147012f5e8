package app.callbacks

import android.widget.Toast
import app.crm.ToastHolder
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.CartActivity

/** Answer of copying the cart into a shopping list: says whether it worked. */
class CartCopyResultHandler(private val activity: CartActivity) : (String?) -> Unit {
    override fun invoke(error: String?) {
        val message = if (error == null) activity.getString(R.string.list_created) else activity.getString(R.string.list_error, error)
        ToastHolder.show(activity, message, Toast.LENGTH_LONG)
    }
}
