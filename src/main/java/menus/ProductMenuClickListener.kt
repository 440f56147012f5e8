package menus

import android.content.Context
import android.text.InputType
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import app.callbacks.ListClickListener
import app.cart.CartManager
import app.impulse.PhoneDialogListener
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
            if (phone.isEmpty()) askPhone() else activity.onPhoneNumberEntered(phone)
            true
        }
        R.string.addPref -> {
            askObservation()
            true
        }
        else -> false
    }

    private fun askPhone() {
        val areaCode = EditText(activity)
        areaCode.setHint(R.string.phone_area_code)
        areaCode.inputType = InputType.TYPE_CLASS_PHONE
        areaCode.id = R.id.phoneAreaCodeEditText
        val number = EditText(activity)
        number.setHint(R.string.phone_number)
        number.inputType = InputType.TYPE_CLASS_PHONE
        number.id = R.id.phoneNumberEditText
        val fields = LinearLayout(activity)
        fields.orientation = LinearLayout.HORIZONTAL
        fields.addView(areaCode, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        fields.addView(number, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f))
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.phone_title)
            .setView(fields)
            .setPositiveButton(R.string.ok, PhoneDialogListener(areaCode, number, activity, keyboard, 0))
            .setNegativeButton(R.string.cancelar, null)
            .show()
    }

    private fun askObservation() {
        val product = activity.products[activity.binding.viewPager.currentItem]
        val observation = EditText(activity)
        observation.setHint(R.string.product_observation)
        observation.id = R.id.observationEditText
        CartManager.getInstance().observations[product.id]?.let { observation.setText(it) }
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.addPref)
            .setView(observation)
            .setPositiveButton(R.string.ok, ListClickListener(observation, product))
            .setNegativeButton(R.string.cancelar, null)
            .show()
    }
}
