package handlers

import android.view.View
import com.caltanor.core.activities.InformationActivity

/** While the keyboard is open the continue button steps aside; it comes back once the missing-item options are shown. */
class InformationEventListener(private val activity: InformationActivity) : (Boolean) -> Unit {
    override fun invoke(keyboardOpen: Boolean) {
        val binding = activity.binding
        binding.continueButton.visibility =
            if (keyboardOpen || binding.missingItemsOptionsRecyclerView.adapter == null) View.GONE else View.VISIBLE
    }
}
