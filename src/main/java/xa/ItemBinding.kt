/*
 * Inflates the list-name dialog's layout without a parent and binds its one text field, with the
 * LinearLayout as root.
 */
package xa

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import caltanor.fgl.com.mercantildahora.R

/** The views of layout list_name_dialog: the field where a new list's name is typed. */
class ItemBinding(private val rootView: LinearLayout, @JvmField val editDialog: EditText) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemBinding {
            val root = inflater.inflate(R.layout.list_name_dialog, null, false) as LinearLayout
            // The !! throws a NullPointerException, without naming the id, when the layout lacks
            // editDialog.
            return ItemBinding(root, ViewBindings.findChildViewById(root, R.id.editDialog)!!)
        }
    }
}
