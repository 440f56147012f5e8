/*
 * Holds the top bar's views, with the content and progress sections as their own bindings; the
 * caller passes every view in, and the coordinator layout serves as root.
 */
package topbar

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import content.ContentBinding
import progress.ProgressBinding

/** Views of layout products_top_bar: toolbar, layout toggle, content and progress. */
class TopBarBinding(
    @JvmField val root: CoordinatorLayout,
    @JvmField val content: ContentBinding,
    @JvmField val progress: ProgressBinding,
    @JvmField val toggleButton: ImageButton,
    @JvmField val toolbar: Toolbar,
    @JvmField val toolbarLayout: AppBarLayout
) : ViewBinding {
    /**
     * Returns the same view as the public root field.
     */
    override fun getRoot(): View = root
}
