/*
 * Shows a text-entry AlertDialog, prefilled with the initial text and padded by 20 dp. OK passes
 * the text to onSubmit and cancel just closes. The title is then passed to AppUtils.announce.
 * Nothing happens if the activity is finishing.
 */
package app.impulse

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.core.AppUtils
import caltanor.fgl.com.mercantildahora.R

/** An input dialog: a title, a text field with a hint, OK and cancel; OK hands the text over. */
class UrlTrigger private constructor() {
    fun show(activity: Activity, title: String?, hint: String?, initial: String?, onSubmit: (String?) -> Unit) {
        // A finishing activity cannot show a dialog, so the call returns without effect.
        if (activity.isFinishing) return
        val input = EditText(activity)
        input.hint = hint
        input.setText(initial)
        // Converts 20 dp to pixels; at density 2.0 that is 40 px.
        val padding = (20 * activity.resources.displayMetrics.density).toInt()
        input.setPadding(padding, padding, padding, padding)
        AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ -> onSubmit(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .show()
        AppUtils.announce(activity, title)
    }

    /**
     * The private constructor leaves Companion as the only instance, which Java reaches as
     * UrlTrigger.Companion.
     */
    companion object Holder {
        @JvmField
        val Companion = UrlTrigger()
    }
}
