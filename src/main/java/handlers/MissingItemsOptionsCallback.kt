/*
 * Turns the answer with the missing-item options into a single-choice list on the information
 * form. Each row is checked when its option id matches the current order's choice. A tap on a row
 * goes to MissingItemSelectedCallback.
 */
package handlers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.MissingItemSelectedCallback
import com.caltanor.core.activities.InformationActivity
import com.caltanor.core.model.MissingItemOption
import com.caltanor.core.singletons.CurrentOrder

/** The market's missing-item options become the form's choice list; then the continue button shows. */
class MissingItemsOptionsCallback(private val activity: InformationActivity) : (List<MissingItemOption>?, String?) -> Unit {
    override fun invoke(options: List<MissingItemOption>?, error: String?) {
        if (activity.isFinishing) return
        // When options are null, no adapter is set, yet the button is still shown. In that case
        // InformationEventListener hides it again on the next keyboard change, because it treats a
        // null adapter as "no options yet".
        if (options != null) {
            activity.binding.missingItemsOptionsRecyclerView.adapter = OptionsAdapter(options, MissingItemSelectedCallback(activity))
        }
        activity.binding.continueButton.visibility = View.VISIBLE
    }

    private class OptionsAdapter(
        private val options: List<MissingItemOption>,
        private val onSelected: (MissingItemOption) -> Unit
    ) : RecyclerView.Adapter<OptionsAdapter.Holder>() {

        class Holder(val row: CheckedTextView) : RecyclerView.ViewHolder(row)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
        )

        override fun getItemCount(): Int = options.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val option = options[position]
            holder.row.text = option.description
            // The check state is read from CurrentOrder at bind time, so a row shows a new choice
            // only once it is rebound.
            holder.row.isChecked = option.id == CurrentOrder.getInstance().missingItemsOptionId
            holder.row.setOnClickListener { onSelected(option) }
        }
    }
}
