package app.callbacks

import android.widget.Toast
import app.crm.ToastHolder
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.ProductListActivity

/** Answer of removing a shopping list: the lists are shown again, or the error is said. */
class ListRemovalResultHandler(private val activity: ProductListActivity) : (String?) -> Unit {
    override fun invoke(error: String?) {
        if (error == null) {
            ToastHolder.show(activity, activity.getString(R.string.list_removed), Toast.LENGTH_LONG)
            activity.refresh()
        } else {
            ToastHolder.show(activity, activity.getString(R.string.list_error, error), Toast.LENGTH_LONG)
        }
    }
}
