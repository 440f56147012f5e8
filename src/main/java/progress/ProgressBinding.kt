package progress

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Layout products_progress: the loading indicator over the content. */
class ProgressBinding(@JvmField val root: ConstraintLayout) : ViewBinding {
    override fun getRoot(): View = root
}
