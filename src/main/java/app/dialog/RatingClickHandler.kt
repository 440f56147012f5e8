/*
 * Handles the rating dialog's buttons: kind 0 only dismisses, and any other kind sends the rating.
 * Sending reads three star bars and refuses with a toast while any bar is below one star. It
 * disables continue during the request and enables it again when the answer comes.
 */
package app.dialog

import android.view.View
import android.widget.Toast
import app.api.ApiClient
import app.crm.ToastHolder
import caltanor.fgl.com.mercantildahora.R

/** The rating dialog's buttons: [kind] 0 closes it, 1 sends the three scores and the comment, then runs its callback. */
class RatingClickHandler(private val dialog: RatingDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) {
            dialog.dismiss()
            return
        }
        // Before the dialog has a binding, the click is ignored.
        val binding = dialog.binding ?: return
        // Ratings are truncated to whole stars, so 2.5 sends 2.
        val punctuality = binding.punctualityRatingBar.rating.toInt()
        val quality = binding.qualityRatingBar.rating.toInt()
        val variety = binding.varietyRatingBar.rating.toInt()
        // A bar at 0 counts as unrated, so all three need at least one star.
        if (punctuality < 1 || quality < 1 || variety < 1) {
            ToastHolder.show(dialog.context, dialog.context.getString(R.string.rating_missing_stars), Toast.LENGTH_LONG)
            return
        }
        // Disabled so a second tap cannot send a duplicate rating while the request runs.
        binding.continueButton.isEnabled = false
        val comment = binding.commentEditText.text.toString()
        // The scores go in the order punctuality, variety, quality.
        ApiClient.service.rateOrder(dialog.marketId, dialog.orderNumber, comment, punctuality, variety, quality) { error ->
            binding.continueButton.isEnabled = true
            if (error != null) {
                ToastHolder.show(dialog.context, "Ocorreram erros ao avaliar seu pedido ($error)", Toast.LENGTH_LONG)
            } else {
                // The dialog closes and its callback runs only on success; on an error it stays
                // open for another try.
                dialog.dismiss()
                dialog.callback?.invoke()
            }
        }
    }
}
