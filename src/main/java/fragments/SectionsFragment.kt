package fragments

import app.catalog.CatalogFragment
import com.caltanor.core.products.model.Category

/** The products screen page for a category: one section per subcategory (or the "for you" products). */
class SectionsFragment : CatalogFragment() {
    override fun shows(category: Category): Boolean = category.id != 0
}
