package content

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding

/** Views of layout products_content: the fragment container and the cart button. */
class ContentBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val cartButton: Button,
    @JvmField val fragmentContainer: FragmentContainerView
) : ViewBinding {
    override fun getRoot(): View = root
}
