/*
 * Fills the offers page of the catalog from two observed view-model lists, banners and flipbooks.
 * Each list drives its own horizontal RecyclerView through one shared image adapter, which sees
 * each item only as a title and URL pair. Banner taps go back to the view model. Flipbook taps
 * build a dialog around a pager of the flipbook's pages. Both observers are bound to the view
 * lifecycle, so they stop when the fragment's view is destroyed.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.catalog.CatalogFragment
import caltanor.fgl.com.mercantildahora.R
import com.bumptech.glide.Glide
import com.caltanor.core.model.Flipbook
import com.caltanor.core.products.model.Category

/**
 * The products screen page for the offers (category 0): the market's banners and flipbooks above
 * the offer products. A banner shows its products; a flipbook opens its pages.
 */
class OffersFragment : CatalogFragment() {
    /**
     * Returns true only for id 0; SectionsFragment takes every other id.
     */
    override fun shows(category: Category): Boolean = category.id == 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val banners = view.findViewById<RecyclerView>(R.id.bannersRecyclerView)
        banners.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Each emission swaps in a new adapter, and a null or empty list hides the row instead of
        // leaving an empty strip.
        viewModel.banners.observe(viewLifecycleOwner) { list ->
            banners.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The tap index comes from this adapter, which was built from the same list, so
            // list[index] is the item that was tapped.
            banners.adapter = ImageAdapter(list.orEmpty().map { it.title to it.imageUrl }, R.layout.banner_item) { index ->
                viewModel.showBanner(list[index])
            }
        }
        val flipbooks = view.findViewById<RecyclerView>(R.id.flipbooksRecyclerView)
        flipbooks.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewModel.flipbooks.observe(viewLifecycleOwner) { list ->
            flipbooks.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
            flipbooks.adapter = ImageAdapter(list.orEmpty().map { it.title to it.coverUrl }, R.layout.banner_item) { index ->
                openFlipbook(list[index])
            }
        }
    }

    private fun openFlipbook(flipbook: Flipbook) {
        // The dialog layout's root is cast to ViewPager2 and inflated without a parent, since the
        // AlertDialog supplies the parent through setView.
        val pager = layoutInflater.inflate(R.layout.flipbook_dialog, null) as ViewPager2
        // Pages get a null title and no click handler, so each page is only its picture.
        pager.adapter = ImageAdapter(flipbook.pages.map { null to it }, R.layout.flipbook_page, null)
        AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(flipbook.title)
            .setView(pager)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Pictures (Glide, placeholder no_photo) with an optional title under each. */
    private class ImageAdapter(
        private val items: List<Pair<String?, String?>>,
        private val layout: Int,
        private val onClick: ((Int) -> Unit)?
    ) : RecyclerView.Adapter<ImageAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val (title, url) = items[position]
            /**
             * A layout whose root is an ImageView is used as is; any other layout must contain
             * bannerImageView.
             */
            val image = holder.itemView as? ImageView ?: holder.itemView.findViewById(R.id.bannerImageView)
            Glide.with(image).load(url).placeholder(R.drawable.no_photo).into(image)
            /**
             * The safe call lets layouts without a title view simply skip the title.
             */
            holder.itemView.findViewById<TextView>(R.id.bannerTitleTextView)?.text = title
            /**
             * bindingAdapterPosition is read at tap time, not captured at bind time, so a row that
             * has moved still reports its current index.
             */
            onClick?.let { click -> holder.itemView.setOnClickListener { click(holder.bindingAdapterPosition) } }
        }

        override fun getItemCount(): Int = items.size
    }
}
