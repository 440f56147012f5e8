/*
 * Dispatches the product detail's popup menu, whose item ids are string resource ids. The
 * add-to-list branch passes control to the activity. The observation branch opens a note dialog
 * whose OK button is handled by ListClickListener.
 */
package menus

import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import app.callbacks.ListClickListener
import app.cart.CartManager
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.ProductDetailActivity
import core.AppContext

/**
 * The product detail's menu: "add to list" (asks for the phone first when none is stored) and
 * "add observation" (a note for this product in the cart).
 */
class ProductMenuClickListener(private val activity: ProductDetailActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean = when (item.itemId) {
        R.string.addLista -> {
            val phone = AppContext.getPreferences().getString("TELEFONE1")
            // An empty TELEFONE1 preference means no phone is known yet, so the activity asks for
            // one. Otherwise the stored phone is passed on directly.
            if (phone.isEmpty()) activity.askPhone() else activity.onPhoneNumberEntered(phone)
            true
        }
        R.string.addPref -> {
            askObservation()
            true
        }
        else -> false
    }

    private fun askObservation() {
        // The note belongs to the product that the pager shows when the menu is tapped.
        val product = activity.products[activity.binding.viewPager.currentItem]
        val observation = EditText(activity)
        observation.setHint(R.string.product_observation)
        observation.id = R.id.observationEditText
        // An existing note for this product pre-fills the field, so reopening the dialog edits the
        // current note.
        CartManager.getInstance().observations[product.id]?.let { observation.setText(it) }
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.addPref)
            .setView(observation)
            .setPositiveButton(R.string.ok, ListClickListener(observation, product))
            .setNegativeButton(R.string.cancelar, null)
            .show()
    }
}
