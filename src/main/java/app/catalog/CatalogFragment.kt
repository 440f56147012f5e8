/*
 * Keeps one products page in step with a view model shared through the host activity. A chosen
 * root category makes only the page that shows it start a load. New mixes, a new layout mode or a
 * loading change rebuild all sections, while a layoutState emission only rebinds the cells. Added
 * or dropped products go through CartManager, whose completion redraws the cells and tells the
 * host.
 */
package app.catalog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartManager
import app.impulse.BaseFragment
import app.mixes.MixesViewModel
import app.product.list.ProductLayoutMode
import app.product.list.ProductListAdapter
import caltanor.fgl.com.mercantildahora.R
import callbacks.ProductsCallbacks
import com.caltanor.core.activities.ProductDetailActivity
import com.caltanor.core.products.model.Category
import com.caltanor.core.products.model.Mix
import com.caltanor.core.products.model.Product

/**
 * A page of the products screen: the sections of the category on screen, each with its product
 * cells (grid or list, as the screen's toggle says). A product dropped on the cart button, or
 * added from a list row, goes to the cart.
 */
abstract class CatalogFragment : BaseFragment() {
    /**
     * Scoped to the activity, so pages of one activity share an instance; first use before the
     * fragment is attached throws from requireActivity.
     */
    val viewModel: MixesViewModel by lazy { ViewModelProvider(requireActivity()).get(MixesViewModel::class.java) }

    /** Whether this page shows [category] (the one chosen in the drawer). */
    protected abstract fun shows(category: Category): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.catalog_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null categories, and categories this page doesn't show, are ignored.
        viewModel.rootCategory.observe(viewLifecycleOwner) { category ->
            if (category != null && shows(category)) {
                viewModel.show(category)
            }
        }
        viewModel.mixes.observe(viewLifecycleOwner) { render() }
        viewModel.layout.observe(viewLifecycleOwner) { render() }
        viewModel.layoutState.value.observe(viewLifecycleOwner) { refresh() }
        // The progress view lives in the host activity's layout, not this fragment's; render runs
        // again so the empty text follows the loading state.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            activity?.findViewById<View>(R.id.progress)?.visibility = if (loading == true) View.VISIBLE else View.GONE
            render()
        }
    }

    private fun render() {
        val root = view ?: return
        val container = root.findViewById<LinearLayout>(R.id.sectionsContainer)
        // Each call discards and re-creates every section and its adapter.
        container.removeAllViews()
        val mode = viewModel.layout.value ?: ProductLayoutMode.GRID
        // A mix left with no products (its recommended ones moved to the recommendations) shows no cell.
        val sections = viewModel.mixes.value.orEmpty().map { (category, mixes) -> category to mixes.filter { it.products.isNotEmpty() } }
            .filter { it.second.isNotEmpty() }
        // For example, a category whose mixes hold 0 and 2 products shows only the second mix, and
        // a category whose mixes are all empty gets no section.
        for ((category, mixes) in sections) {
            val section = layoutInflater.inflate(R.layout.catalog_section, container, false)
            val title = section.findViewById<TextView>(R.id.sectionTitleTextView)
            title.text = category.displayName
            title.visibility = if (category.displayName.isNullOrEmpty()) View.GONE else View.VISIBLE
            val list = section.findViewById<RecyclerView>(R.id.sectionRecyclerView)
            // Grid mode shows three cells per row; any other mode shows one column.
            list.layoutManager = if (mode == ProductLayoutMode.GRID) GridLayoutManager(context, 3) else LinearLayoutManager(context)
            list.adapter = ProductListAdapter(mixes, mode, category, { mix, position -> openProduct(mix, position, category) }, ::addToCart)
            container.addView(section)
        }
        // Hidden while a load runs, so the empty message doesn't appear before results arrive.
        root.findViewById<TextView>(R.id.emptyTextView).visibility =
            if (sections.isEmpty() && viewModel.loading.value != true) View.VISIBLE else View.GONE
    }

    /** Redraws the cells, e.g. after the cart changed. */
    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        val container = view?.findViewById<LinearLayout>(R.id.sectionsContainer) ?: return
        for (i in 0 until container.childCount) {
            // Sections lacking a list or an adapter are skipped; each adapter rebinds all its
            // cells.
            container.getChildAt(i).findViewById<RecyclerView>(R.id.sectionRecyclerView)?.adapter?.notifyDataSetChanged()
        }
    }

    private fun openProduct(mix: Mix, position: Int, category: Category) {
        val intent = Intent(requireContext(), ProductDetailActivity::class.java)
        // Extras are looked up by key, so the detail screen has to read these same names.
        intent.putExtra("mix", mix)
        intent.putExtra("position", position)
        intent.putExtra("category", category)
        startActivity(intent)
    }

    private fun addToCart(product: Product) {
        // Without an active host nothing is added and nothing is reported.
        val host = getActiveHost() ?: return
        CartManager.getInstance().addProduct(
            product = product,
            activity = host,
            origin = null,
            recommendation = emptyList(),
            impulseAdsRecommendation = emptyList()
        ) {
            // This completion is handed to CartManager; the host hears of the change only if it
            // implements ProductsCallbacks.
            refresh()
            (activity as? ProductsCallbacks)?.onCartChanged()
        }
    }

    fun onProductDropped(product: Product) {
        addToCart(product)
    }
}
