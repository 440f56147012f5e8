package layout

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.navigation.NavigationView
import topbar.TopBarBinding

/** Views of layout products_activity: the drawer, its navigation view and the top bar. */
class ProductsBinding(
    @JvmField val root: DrawerLayout,
    @JvmField val drawerLayout: DrawerLayout,
    @JvmField val sideNavigationView: NavigationView,
    @JvmField val topBar: TopBarBinding
) : ViewBinding {
    override fun getRoot(): View = root
}
