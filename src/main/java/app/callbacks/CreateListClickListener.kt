/*
 * Handles the save button of the dialog that names a new shopping list. An empty name is refused
 * with a toast. Otherwise the cart's items and the stored phone go to saveProductList on the
 * current API service, and the outcome is toasted if the screen is still open.
 */
package app.callbacks

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import app.api.ApiClient
import app.cart.CartManager
import app.crm.ToastHolder
import app.impulse.PreferencesStore
import app.impulse.SessionState
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.CartActivity

/** "Save" of the new-list dialog: creates a list named by [editText] with the cart's items. */
class CreateListClickListener(
    private val editText: EditText,
    private val preferences: PreferencesStore,
    private val activity: CartActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Trimmed first, so a name made only of spaces counts as empty and is refused.
        val name = editText.text.toString().trim()
        if (name.isEmpty()) {
            ToastHolder.show(activity, activity.getString(R.string.list_name_empty), Toast.LENGTH_SHORT)
            return
        }
        // Keeps only the digits of the stored TELEFONE1; for example, "(41) 99999-0000" becomes
        // "41999990000".
        val phone = preferences.getString("TELEFONE1").filter { it.isDigit() }
        // Each cart line becomes a product_id and amount map.
        val items = CartManager.getInstance().getItemsAsMaps()
        // The callback runs later, when the dialog may already be closed.
        ApiClient.service.saveProductList(SessionState.getCurrentMarket()?.id ?: "", null, name, phone, items, null, false) { error ->
            if (!activity.isFinishing) {
                val text = if (error == null) activity.getString(R.string.list_created) else activity.getString(R.string.list_error, error)
                ToastHolder.show(activity, text, Toast.LENGTH_LONG)
            }
        }
    }
}
