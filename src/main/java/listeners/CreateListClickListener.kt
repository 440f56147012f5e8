/*
 * Handles the create-list button of the lists dialog in two steps. onClick shows a prompt for the
 * list name, and the prompt's positive button calls save. save posts the product currently shown
 * in the pager to the backend, and the answer goes to ProductCopyResultHandler.
 */
package listeners

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.api.ApiClient
import app.callbacks.DialogButtonColorizer
import app.callbacks.ProductCopyResultHandler
import app.impulse.PhoneFormatter
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.ProductDetailActivity
import core.AppContext

/**
 * "Create list" in the lists dialog of the product detail ([kind] 0): asks for the new list's
 * name and saves a list with the product on screen (at least one unit).
 */
class CreateListClickListener(private val activity: ProductDetailActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        val nameEditText = EditText(activity)
        nameEditText.setHint(R.string.new_list_name)
        val dialog = AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.create_list)
            .setView(nameEditText)
            .setPositiveButton(R.string.create_list) { _, _ -> save(nameEditText.text.toString()) }
            .setNegativeButton(R.string.cancelar, null)
            .create()
        // The show listener is set before show, so it runs for this first showing and the buttons
        // get recoloured.
        dialog.setOnShowListener(DialogButtonColorizer(activity, dialog))
        dialog.show()
    }

    private fun save(name: String) {
        val product = activity.products[activity.binding.viewPager.currentItem]
        // The stored phone is reduced to its digits before it is sent.
        val phone = PhoneFormatter.stripFormatting(AppContext.getPreferences().getString("TELEFONE1"))
        // maxOf raises a product not in the cart to one unit: an amountInCart of 0 gives 1, while
        // 3 stays 3.
        val items = listOf(mapOf("product_id" to product.id, "amount" to maxOf(product.amountInCart, 1)))
        ApiClient.service.saveProductList(activity.resolveMarketId(), null, name, phone, items, null, false, ProductCopyResultHandler(activity))
    }
}
