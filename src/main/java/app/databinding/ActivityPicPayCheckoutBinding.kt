/*
 * Inflates the PicPay checkout layout and hands out its root ScrollView and five text fields by
 * id, failing at inflate time if any of them is absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout activity_pic_pay_checkout. */
class ActivityPicPayCheckoutBinding(
    private val rootView: ScrollView,
    @JvmField val nameEditText: EditText,
    @JvmField val lastNameEditText: EditText,
    @JvmField val phoneEditText: EditText,
    @JvmField val emailEditText: EditText,
    @JvmField val cpfEditText: EditText
) : ViewBinding {
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPicPayCheckoutBinding {
            // Inflated with no parent, so no layout params from a container are applied; the cast
            // throws if the root isn't a ScrollView.
            val root = inflater.inflate(R.layout.activity_pic_pay_checkout, null, false) as ScrollView
            // Looks up a child by id and throws with the resource name when it is absent.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ActivityPicPayCheckoutBinding(root, find(R.id.nameEditText), find(R.id.lastNameEditText), find(R.id.phoneEditText),
                find(R.id.emailEditText), find(R.id.cpfEditText))
        }
    }
}
