package app.callbacks

import androidx.appcompat.app.AlertDialog
import app.impulse.CallbackClickListener

object DialogButtons {
    /** Adds the positive button [textRes], which runs [callback] through a CallbackClickListener of [kind]. */
    @JvmStatic
    fun addOkButton(callback: (() -> Unit)?, kind: Int, builder: AlertDialog.Builder, textRes: Int): AlertDialog.Builder =
        builder.setPositiveButton(textRes, CallbackClickListener(callback, kind))
}
