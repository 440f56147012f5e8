/*
 * Inflates the online payment layout and resolves each required child view once into a typed
 * field. Code that fills the card and address inputs then reads these fields instead of searching
 * the view tree. A layout lacking any of these views fails at inflate time.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout online_payment. */
class OnlinePaymentBinding(
    private val rootView: ScrollView,
    @JvmField val cardRadioButton: RadioButton,
    @JvmField val pixRadioButton: RadioButton,
    @JvmField val cardFields: LinearLayout,
    @JvmField val cepInput: EditText,
    @JvmField val streetInput: EditText,
    @JvmField val neighborhoodInput: EditText,
    @JvmField val cityInput: EditText,
    @JvmField val stateInput: EditText
) : ViewBinding {
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OnlinePaymentBinding {
            // A null parent with attachToRoot false leaves the ScrollView unattached, so the
            // caller must add getRoot() to a window or container. A different root type throws
            // ClassCastException.
            val root = inflater.inflate(R.layout.online_payment, null, false) as ScrollView
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return OnlinePaymentBinding(root, find(R.id.cardRadioButton), find(R.id.pixRadioButton), find(R.id.cardFields),
                find(R.id.cepInput), find(R.id.streetInput), find(R.id.neighborhoodInput), find(R.id.cityInput), find(R.id.stateInput))
        }
    }
}
