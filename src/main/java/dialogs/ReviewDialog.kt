/*
 * Builds an answer form at runtime from the review's questions, pairing each question id with a
 * function that reads its view later, and sends the answers only when the send button is pressed.
 * Sending goes through ApiClient.service. On an error the dialog stays open for another try, and
 * onDone runs only after a successful send or when there is nothing to ask.
 */
package dialogs

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.api.ApiClient
import app.crm.ToastHolder
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.customreviews.CustomReview

/**
 * The market's custom review: one answer per question, sent with the order and customer; then [onDone].
 * A market with no custom review (or one without questions) only thanks the customer.
 */
class ReviewDialog(
    private val activity: Activity,
    private val review: CustomReview?,
    private val marketId: String,
    private val customerId: Int?,
    private val orderId: Int?,
    private val onDone: (() -> Unit)? = null
) {
    /** The form Java callers use: bit 5 of [defaults] stands for a defaulted (null) [onDone]. */
    constructor(activity: Activity, review: CustomReview?, marketId: String, customerId: Int?, orderId: Int?, onDone: (() -> Unit)?, defaults: Int) :
        this(activity, review, marketId, customerId, orderId, if (defaults and 32 != 0) null else onDone)

    fun show() {
        // A finishing activity gets no dialog and no toast, and onDone is not called either.
        if (activity.isFinishing) return
        if (review == null || review.questions.isEmpty()) {
            ToastHolder.show(activity, "Obrigado pela sua opinião!", Toast.LENGTH_LONG)
            onDone?.invoke()
            return
        }
        // Converts 16 dp to pixels: at density 2.0 this is 32 px, and each question title gets
        // half of it, 16 px, above it.
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        val form = LinearLayout(activity)
        form.orientation = LinearLayout.VERTICAL
        form.setPadding(padding, padding, padding, padding)
        val answers = review.questions.map { question ->
            val title = TextView(activity)
            title.text = question.title
            title.setPadding(0, padding / 2, 0, 0)
            form.addView(title)
            // Only a question of kind "options" with at least one option gets radio buttons. Any
            // other kind, or an options question with an empty list, falls back to free text.
            if (question.kind == "options" && question.options.isNotEmpty()) {
                val group = RadioGroup(activity)
                question.options.forEach { option ->
                    val button = RadioButton(activity)
                    button.text = option
                    group.addView(button)
                }
                form.addView(group)
                // With nothing checked the id is -1, findViewById finds no view, and the answer
                // becomes an empty string rather than null.
                question.id to {
                    group.findViewById<RadioButton>(group.checkedRadioButtonId)?.text?.toString().orEmpty()
                }
            } else {
                val input = EditText(activity)
                form.addView(input)
                question.id to { input.text.toString() }
            }
        }
        val scroll = ScrollView(activity)
        scroll.addView(form)
        val dialog = AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setTitle(review.title)
            .setView(scroll)
            .setPositiveButton(R.string.review_send, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.setOnShowListener {
            // The readers run at each press, so the answers reflect the current selections, and a
            // retry after an error sends the edited values.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { send(dialog, review, answers.map { Pair(it.first, it.second()) }) }
        }
        dialog.show()
    }

    private fun send(dialog: AlertDialog, review: CustomReview, answers: List<Pair<Int, String>>) {
        // The callback's single argument is treated as an error, and null means success.
        ApiClient.service.answerCustomReview(marketId, orderId, customerId, answers, review.id) { error ->
            if (error != null) {
                ToastHolder.show(activity, "Ocorreram erros ao avaliar seu pedido ($error)", Toast.LENGTH_LONG)
            } else {
                dialog.dismiss()
                ToastHolder.show(activity, "Obrigado pela sua opinião!", Toast.LENGTH_LONG)
                onDone?.invoke()
            }
        }
    }
}
