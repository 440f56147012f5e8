/*
 * Holds the views of the edit-profile screen as public fields around a RelativeLayout root. It has
 * no inflate method, so whoever creates it must find each view and pass it in constructor order.
 */
package databinding

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout

/** The views of layout edit_profile_activity (EditProfileActivity binds them itself). */
class ActivityEditProfileBinding(
    private val rootView: RelativeLayout,
    @JvmField val addressInfoLayout: LinearLayout,
    @JvmField val birthDate: EditText,
    @JvmField val city: EditText,
    @JvmField val complement: EditText,
    @JvmField val cpf: EditText,
    @JvmField val email: EditText,
    @JvmField val genderSpinner: Spinner,
    @JvmField val neighborhood: EditText,
    @JvmField val number: EditText,
    @JvmField val phone: EditText,
    @JvmField val postalCode: EditText,
    @JvmField val saveButton: Button,
    @JvmField val state: EditText,
    @JvmField val street: EditText,
    @JvmField val toolbar: Toolbar,
    @JvmField val toolbarLayout: AppBarLayout,
    @JvmField val userAvatarImageView: ImageView,
    @JvmField val userName: EditText
) : ViewBinding {
    /**
     * Returns RelativeLayout, narrowing the View type that ViewBinding declares, so callers need
     * no cast.
     */
    override fun getRoot(): RelativeLayout = rootView
}
