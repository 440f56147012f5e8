/*
 * Holds the address screen's views as public fields: a cep field, the buttons for finding markets
 * and drive-thru, a loading bar, and a bottom tab menu. It has no inflate method, so its creator
 * looks up every view and passes them in order.
 */
package databinding

import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

/** The views of layout address_activity (AddressActivity binds them itself). */
class AddressBinding(
    private val rootView: RelativeLayout,
    @JvmField val bottomTabMenu: TabLayout,
    @JvmField val buttonsLayout: LinearLayout,
    @JvmField val cepEditTextContainer: FrameLayout,
    @JvmField val drivethruButton: Button,
    @JvmField val cepEditText: EditText,
    @JvmField val findMarketsButton: Button,
    @JvmField val loadingTabBar: ProgressBar,
    @JvmField val logoImageView: ImageView,
    @JvmField val rootLayout: RelativeLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val toolbarLayout: AppBarLayout
) : ViewBinding {
    /**
     * Returns rootView, which is a separate parameter from the rootLayout field.
     */
    override fun getRoot(): RelativeLayout = rootView
}
