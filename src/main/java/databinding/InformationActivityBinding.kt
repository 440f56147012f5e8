/*
 * Inflates the customer-information form and binds its thirty views by id. These cover personal
 * data, two phones, the state registration with its exemption switch, and the address fields with
 * their input layouts. They also include a checkbox, additional info, the missing-items list and
 * the continue button. Four extra fields are aliases assigned from bound views at construction, so
 * code using either name touches the same view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R
import com.google.android.material.textfield.TextInputLayout

/**
 * The views of layout information_activity; missingItemsList is missingItemsOptionsRecyclerView,
 * dateEditText birthDateEditText, inputField numberEditText, scrollView informationsScrollView.
 */
class InformationActivityBinding(
    private val rootView: LinearLayout,
    @JvmField val informationsScrollView: ScrollView,
    @JvmField val marketInfoTextView: TextView,
    @JvmField val nameEditText: EditText,
    @JvmField val documentTextInpuLayout: TextInputLayout,
    @JvmField val documentEditText: EditText,
    @JvmField val birthDateTextInputLayout: TextInputLayout,
    @JvmField val birthDateEditText: EditText,
    @JvmField val emailEditText: EditText,
    @JvmField val optionalEmailTextView: TextView,
    @JvmField val phoneNumberEditText: EditText,
    @JvmField val secondPhoneNumberEditText: EditText,
    @JvmField val stateRegistrationContainer: LinearLayout,
    @JvmField val stateRegistrationEditText: EditText,
    @JvmField val exemptedSwitch: SwitchCompat,
    @JvmField val cepTextInputLayout: TextInputLayout,
    @JvmField val cepEditText: EditText,
    @JvmField val streetTextInputLayout: TextInputLayout,
    @JvmField val streetEditText: EditText,
    @JvmField val numberTextInputLayout: TextInputLayout,
    @JvmField val numberEditText: EditText,
    @JvmField val neighborhoodTextInputLayout: TextInputLayout,
    @JvmField val neighborhoodEditText: EditText,
    @JvmField val districtAndComplementEditText: LinearLayout,
    @JvmField val complementEditText: EditText,
    @JvmField val referenceTextInputLayout: TextInputLayout,
    @JvmField val referenceEditText: EditText,
    @JvmField val hasMeliuzCheckBox: CheckBox,
    @JvmField val additionalInfoEditText: EditText,
    @JvmField val missingItemsOptionsRecyclerView: RecyclerView,
    @JvmField val continueButton: Button
) : ViewBinding {
    // Another name for missingItemsOptionsRecyclerView. It is set from that parameter, so it
    // always refers to the same list.
    @JvmField
    val missingItemsList: RecyclerView = missingItemsOptionsRecyclerView

    // Another name for birthDateEditText, the birth date field.
    @JvmField
    val dateEditText: EditText = birthDateEditText

    // Another name for numberEditText, the address number field.
    @JvmField
    val inputField: EditText = numberEditText

    // Another name for informationsScrollView.
    @JvmField
    val scrollView: ScrollView = informationsScrollView

    // Returns rootView, the LinearLayout passed in first.
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): InformationActivityBinding {
            // Inflated without a parent. The root must be a LinearLayout or the cast throws.
            val root = inflater.inflate(R.layout.information_activity, null, false) as LinearLayout
            // A missing view fails here with its name, e.g. ".../id/cepEditText", instead of
            // failing later when the field is used.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Thirty lookups in constructor order. R.id.documentTextInpuLayout is spelled as in
            // the layout, so correcting the spelling here alone stops compilation.
            return InformationActivityBinding(
                root, find(R.id.informationsScrollView), find(R.id.marketInfoTextView), find(R.id.nameEditText),
                find(R.id.documentTextInpuLayout), find(R.id.documentEditText), find(R.id.birthDateTextInputLayout),
                find(R.id.birthDateEditText), find(R.id.emailEditText), find(R.id.optionalEmailTextView),
                find(R.id.phoneNumberEditText), find(R.id.secondPhoneNumberEditText), find(R.id.stateRegistrationContainer),
                find(R.id.stateRegistrationEditText), find(R.id.exemptedSwitch), find(R.id.cepTextInputLayout),
                find(R.id.cepEditText), find(R.id.streetTextInputLayout), find(R.id.streetEditText),
                find(R.id.numberTextInputLayout), find(R.id.numberEditText), find(R.id.neighborhoodTextInputLayout),
                find(R.id.neighborhoodEditText), find(R.id.districtAndComplementEditText), find(R.id.complementEditText),
                find(R.id.referenceTextInputLayout), find(R.id.referenceEditText), find(R.id.hasMeliuzCheckBox),
                find(R.id.additionalInfoEditText), find(R.id.missingItemsOptionsRecyclerView), find(R.id.continueButton)
            )
        }
    }
}
