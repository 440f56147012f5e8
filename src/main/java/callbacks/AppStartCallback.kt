/*
 * Receives the brand lookup made at start. On success it stores the brand in the session, reveals
 * the postal-code field, the buttons and the drive-thru button on the address screen, then builds
 * the bottom menu.
 */
package callbacks

import android.view.View
import android.widget.Toast
import app.crm.ToastHolder
import app.impulse.SessionState
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.activities.AddressActivity
import com.caltanor.core.model.brand.Brand
import formatters.CepFormatter

/** The brand asked for at start: stored, then the entry screen's controls and tabs are shown. */
class AppStartCallback(private val activity: AddressActivity) : (Brand?, String?) -> Unit {
    override fun invoke(brand: Brand?, error: String?) {
        // A finishing screen is left untouched, since its views would no longer be shown.
        if (activity.isFinishing) return
        // An error or a missing brand shows the connection toast and leaves the controls hidden,
        // so the user cannot proceed from this screen.
        if (brand == null || error != null) {
            ToastHolder.show(activity, activity.getString(R.string.problemasInternet), Toast.LENGTH_LONG)
            return
        }
        SessionState.setCurrentBrand(brand)
        val binding = activity.binding
        binding.cepEditText.addTextChangedListener(CepFormatter(binding.cepEditText))
        binding.cepEditTextContainer.visibility = View.VISIBLE
        binding.buttonsLayout.visibility = View.VISIBLE
        binding.drivethruButton.isEnabled = true
        binding.drivethruButton.visibility = View.VISIBLE
        activity.setupBottomMenu()
    }
}
