/*
 * Binds each product in the list to one inflated product_page view. The holder looks up the image,
 * description and price views once. Binding then fills them from products[position], formatting
 * the price through CurrencyFormatter.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import caltanor.fgl.com.mercantildahora.R
import com.bumptech.glide.Glide
import com.caltanor.core.products.model.Category
import com.caltanor.core.products.model.Product
import format.CurrencyFormatter

/** Pages of the product detail: one per product, with its picture, description and price. */
class ProductPagerAdapter(
    val products: MutableList<Product>,
    val category: Category
) : RecyclerView.Adapter<ProductPagerAdapter.PageHolder>() {

    /**
     * Looks up the three views once, when the holder is created, so each later binding only sets
     * their content. The product_page layout must hold these ids.
     */
    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.productPageImageView)
        val description: TextView = view.findViewById(R.id.productPageDescriptionTextView)
        val price: TextView = view.findViewById(R.id.productPagePriceTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.product_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val product = products[position]
        // The no_photo drawable shows while the image loads. Because Glide is tied to the image
        // view, a reused holder's load for its earlier product is dropped when this one starts.
        Glide.with(holder.image).load(product.imageUrl).placeholder(R.drawable.no_photo).into(holder.image)
        holder.description.text = product.description
        holder.price.text = CurrencyFormatter.format(product.price)
    }

    /**
     * The count is read from the list each time, so the pages follow changes to products once the
     * adapter is notified.
     */
    override fun getItemCount(): Int = products.size
}
