/*
 * Runs a paged product search in the current market and shows the results in a three-column grid.
 * search resets the state and asks for page 1. load sends the request and appends what comes back.
 * The scroll listener calls load for the next page once the grid reaches its end. These three
 * paths share term, page, loading, lastPage and request, and request lets a callback tell whether
 * it still belongs to the current search.
 */
package com.caltanor.core.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import app.callbacks.DragDropHandler
import app.cart.CartManager
import app.impulse.SessionState
import app.product.list.ProductLayoutMode
import app.product.list.ProductListAdapter
import base.BaseActivity
import caltanor.fgl.com.mercantildahora.R
import callbacks.ProductsCallbacks
import com.caltanor.core.enums.OrderItemOrigin
import com.caltanor.core.products.model.Category
import com.caltanor.core.products.model.Mix
import com.caltanor.core.products.model.Product
import format.CurrencyFormatter

/**
 * Product search: the typed words are searched in the current market, a page at a time (the next
 * page loads when the list is scrolled to its end). A product dropped on the cart button, or added
 * from a list row, goes to the cart.
 */
class ProductsSearchActivity : BaseActivity(), ProductsCallbacks {
    private lateinit var searchEditText: EditText
    private lateinit var emptyTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var cartButton: Button
    private lateinit var adapter: ProductListAdapter

    /**
     * Every page received for the current term, in order; the adapter is handed a fresh copy after
     * each change, not this list itself.
     */
    private val results = mutableListOf<Mix>()
    private var term = ""
    private var page = 1
    private var loading = false
    /**
     * Starts true so scrolling before any search never loads; it turns true again when a page
     * comes back empty or with an error.
     */
    private var lastPage = true
    /**
     * Bumped by every search; an answer whose captured value no longer matches is dropped, so a
     * slow page of an old term is never appended to new results.
     */
    private var request = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.products_search_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.searchToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.search_products)

        searchEditText = findViewById(R.id.searchEditText)
        emptyTextView = findViewById(R.id.searchEmptyTextView)
        progressBar = findViewById(R.id.searchProgressBar)
        cartButton = findViewById(R.id.cartButton)
        // Products dragged onto the cart button are handled by DragDropHandler, which gets this
        // activity; onProductDropped adds a product to the cart.
        cartButton.setOnDragListener(DragDropHandler(this))

        val category = Category.createDefault()
        adapter = ProductListAdapter(results.toList(), ProductLayoutMode.GRID, category, ::openProduct, ::addToCart)
        val list = findViewById<RecyclerView>(R.id.searchRecyclerView)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the grid's end is reached; the loading
                // check keeps repeated scroll events from requesting the same page twice.
                if (!loading && !lastPage && !recyclerView.canScrollVertically(1)) {
                    load(page + 1)
                }
            }
        })
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchEditText)
                true
            } else {
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The cart may change while another screen is on top, so the rows and the total are
        // redrawn on every resume.
        refresh()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /** Starts a search for the typed words. */
    fun search(view: View?) {
        // The term is trimmed, so input of only spaces counts as empty.
        term = searchEditText.text.toString().trim()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(searchEditText.windowToken, 0)
        results.clear()
        adapter.mixes = emptyList()
        // Any request still in flight now belongs to an older search and will be ignored.
        request++
        if (term.isEmpty()) {
            lastPage = true
            showEmpty(getString(R.string.search_type_something))
            return
        }
        load(1)
    }

    private fun load(next: Int) {
        // Captured before the call so the callback can compare it with the request count when the
        // answer arrives.
        val current = request
        loading = true
        progressBar.visibility = View.VISIBLE
        emptyTextView.visibility = View.GONE
        ApiClient.service.searchItems(SessionState.getCurrentMarket()?.id ?: "", term, next) { mixes, error ->
            if (current != request) {
                // A stale answer changes nothing, not even loading or the progress bar, because a
                // newer load owns them.
                return@searchItems
            }
            loading = false
            progressBar.visibility = View.GONE
            val found = mixes.orEmpty()
            page = next
            // For example, a scroll load of page 2 that returns no mixes sets page to 2 and
            // lastPage to true, so page 3 is never asked for.
            lastPage = found.isEmpty() || error != null
            results.addAll(found)
            adapter.mixes = results.toList()
            // The empty message shows only when nothing has been found at all; an error on a later
            // page keeps the earlier results with no message.
            if (results.isEmpty()) {
                showEmpty(error ?: getString(R.string.search_no_results, term))
            }
        }
    }

    private fun showEmpty(message: String) {
        emptyTextView.text = message
        emptyTextView.visibility = View.VISIBLE
    }

    private fun openProduct(mix: Mix, position: Int) {
        val intent = Intent(this, ProductDetailActivity::class.java)
        intent.putExtra("mix", mix)
        intent.putExtra("position", position)
        intent.putExtra("category", Category.createDefault())
        intent.putExtra("origin", OrderItemOrigin.SEARCHING)
        startActivity(intent)
    }

    private fun addToCart(product: Product) {
        CartManager.getInstance().addProduct(
            product = product,
            activity = this,
            origin = OrderItemOrigin.SEARCHING,
            recommendation = emptyList(),
            impulseAdsRecommendation = emptyList()
        ) {
            // After the product is added, the grid and the cart total are refreshed.
            onCartChanged()
        }
    }

    fun onProductDropped(product: Product) {
        addToCart(product)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refresh() {
        adapter.notifyDataSetChanged()
        cartButton.text = CurrencyFormatter.format(CartManager.getInstance().getTotal())
    }

    override fun onCartChanged() {
        refresh()
    }

    fun openCart(view: View) {
        startActivity(Intent(this, CartActivity::class.java))
    }
}
