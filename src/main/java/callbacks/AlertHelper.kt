package callbacks

import androidx.appcompat.app.AlertDialog
import app.impulse.CallbackClickListener

object AlertHelper {
    /** Shows the alert [builder] describes with one button, [buttonText], that runs [callback]. */
    @JvmStatic
    fun showAlert(callback: (() -> Unit)?, kind: Int, builder: AlertDialog.Builder, buttonText: Int) {
        builder.setPositiveButton(buttonText, CallbackClickListener(callback, kind))
        builder.create().show()
    }
}
