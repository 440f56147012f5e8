package observers

import androidx.lifecycle.Observer
import com.caltanor.core.products.activities.ProductsActivity
import com.caltanor.core.products.model.Category

/**
 * Observers of the products screen's state. Kind 0 (the drawer category): show its page and its
 * title. Kind 1 (the market): refresh the drawer header and menu.
 */
class ActivityObserver(private val activity: ProductsActivity, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        if (kind == 0) {
            val category = value as Category?
            activity.showCategoryFragment(category)
            activity.supportActionBar?.title = category?.displayName
        } else {
            activity.updateHeader()
            activity.populateNavigationMenu()
        }
    }
}
