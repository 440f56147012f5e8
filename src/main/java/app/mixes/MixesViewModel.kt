package app.mixes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import app.cart.CartManager
import app.impulse.CrmOffers
import app.impulse.ImpulseRecommendations
import app.impulse.ImpulseTracker
import app.impulse.ProductDescriptionComparator
import app.impulse.ProductDescriptionDescComparator
import app.impulse.ProductPriceComparator
import app.impulse.ProductPriceDescComparator
import app.impulse.RecommendationFetcher
import app.impulse.SessionState
import app.impulse.SortOption
import app.product.list.ProductLayoutMode
import caltanor.fgl.com.mercantildahora.R
import com.caltanor.core.model.Flipbook
import com.caltanor.core.model.Market
import com.caltanor.core.model.UserProfile
import com.caltanor.core.orders.model.Banner
import com.caltanor.core.products.model.Category
import com.caltanor.core.products.model.Mix
import core.AppContext

/**
 * State of the products screen, shared by ProductsActivity and its catalog fragments: the
 * category chosen in the drawer ([rootCategory]), the one whose products are on screen
 * ([selectedCategory]), the products of each of its sections ([mixes]), the grid/list mode and
 * the sort. Section 0 is the offers; id -2 is the "for you" recommendations.
 */
class MixesViewModel : ViewModel() {
    val rootCategory = MutableLiveData(offersCategory())
    val selectedCategory = MutableLiveData<Category>()

    /** The sections on screen, in order, each with its mixes (sorted by the current sort). */
    val mixes = MutableLiveData<List<Pair<Category, List<Mix>>>>(emptyList())
    val layout = MutableLiveData(ProductLayoutMode.GRID)
    val loading = MutableLiveData(false)
    val banners = MutableLiveData<List<Banner>>(emptyList())
    val flipbooks = MutableLiveData<List<Flipbook>>(emptyList())

    /** The current market, set when it has been fetched (and again once its categories are in). */
    @JvmField
    val marketData: Lazy<MutableLiveData<Market>> = lazy { MutableLiveData<Market>() }

    /** True once the stored cart has been checked against the market's current products. */
    @JvmField
    val layoutState: Lazy<MutableLiveData<Boolean>> = lazy { MutableLiveData(false) }

    private var sort: SortOption? = null
    private var subcategories: Map<Int, List<Category>> = emptyMap()
    private var shown: Category? = null
    private var generation = 0

    fun sortBy(option: SortOption) {
        sort = option
        mixes.value = mixes.value?.map { (category, list) -> category to sorted(list) }
    }

    private fun sorted(list: List<Mix>): List<Mix> = when (sort) {
        SortOption.ALPHABETICALLY_ASC -> list.sortedWith(ProductDescriptionComparator<Mix>())
        SortOption.ALPHABETICALLY_DESC -> list.sortedWith(ProductDescriptionDescComparator<Mix>())
        SortOption.PRICE_ASC -> list.sortedWith(ProductPriceComparator<Mix>())
        SortOption.PRICE_DESC -> list.sortedWith(ProductPriceDescComparator<Mix>())
        null -> list
    }

    private fun marketId(): String = SessionState.getCurrentMarket()?.id ?: ""

    fun offersCategory() = Category(0, SessionState.getCurrentMarket()?.offersTitle)

    /** Loads the market's categories and their subcategories, for the drawer and the sections. */
    fun loadCategories(market: Market) {
        val marketId = market.id ?: return
        ApiClient.service.getCategories(marketId) { categories, _ ->
            val found = categories.orEmpty()
            val subs = arrayOfNulls<List<Category>>(found.size)
            var pending = found.size
            fun done() {
                subcategories = found.indices.associate { (found[it].id ?: 0) to subs[it].orEmpty() }
                ImpulseRecommendations.categories = found.indices.flatMap { listOf(found[it]) + subs[it].orEmpty() }
                marketData.value.value = market
            }
            if (found.isEmpty()) {
                done()
            }
            found.forEachIndexed { index, category ->
                ApiClient.service.getSubcategories(marketId, category.id ?: 0) { list, _ ->
                    subs[index] = list.orEmpty()
                    if (--pending == 0) {
                        done()
                    }
                }
            }
        }
    }

    /** Shows [category]: the offers (id 0), the "for you" products (id -2) or the category's sections. */
    fun show(category: Category) {
        if (category == shown) {
            return
        }
        shown = category
        selectedCategory.value = category
        ImpulseRecommendations.currentSectionId = category.id ?: 0
        val marketId = marketId()
        when (category.id) {
            0 -> {
                load(listOf(category), ::addClubOffers) { _, done ->
                    // The offers are section 0, into which the home recommendations are merged.
                    ApiClient.service.getOffers(marketId, IntArray(0), 0) { offers, error ->
                        if (error != null) {
                            done(offers, error)
                        } else {
                            ImpulseRecommendations.mixesBySection[0] = offers.orEmpty()
                            RecommendationFetcher(marketId, done).invoke(offers.orEmpty(), null)
                        }
                    }
                }
                ApiClient.service.getBanners(marketId) { list, _ -> banners.value = list.orEmpty() }
                ApiClient.service.getFlipbooks(marketId) { list, _ -> flipbooks.value = list.orEmpty() }
            }
            -2 -> load(listOf(category)) { _, done ->
                val inCart = CartManager.getInstance().getCartItems().map { it.productId }.toIntArray()
                ApiClient.service.getRecommendationsForYou(marketId, inCart, done)
            }
            else -> {
                ImpulseTracker.sendCategoryView(listOf((category.id ?: 0).toString()))
                val known = subcategories[category.id]
                if (known != null) {
                    showSections(category, known)
                } else {
                    generation++
                    loading.value = true
                    mixes.value = emptyList()
                    ApiClient.service.getSubcategories(marketId, category.id ?: 0) { list, _ ->
                        if (category == shown) {
                            showSections(category, list.orEmpty())
                        }
                    }
                }
            }
        }
    }

    /** Shows each subcategory of [category] as a section (the category itself when it has none). */
    private fun showSections(category: Category, subcategories: List<Category>) {
        val marketId = marketId()
        load(subcategories.ifEmpty { listOf(category) }) { section, done ->
            ApiClient.service.getOffers(marketId, IntArray(0), section.id ?: 0, done)
        }
    }

    /** Shows the products of a banner in place of the offers. */
    fun showBanner(banner: Banner) {
        shown = null
        val marketId = marketId()
        load(listOf(Category(0, banner.title))) { _, done -> ApiClient.service.getBannerItems(marketId, banner.id, done) }
    }

    /** With a CRM, adds the customer's club offers as a section after the offers. */
    private fun addClubOffers() {
        if (!SessionState.hasCrmModule()) {
            return
        }
        val request = generation
        val title = AppContext.getContext().getString(R.string.club_offers)
        CrmOffers.INSTANCE.loadOffers(UserProfile.getCurrentUser().document ?: "", false, 1) { _, list, _, _ ->
            if (request == generation && !list.isNullOrEmpty()) {
                mixes.value = mixes.value.orEmpty() + (Category(0, title) to sorted(list))
            }
        }
    }

    private fun load(
        sections: List<Category>,
        then: (() -> Unit)? = null,
        fetch: (Category, (List<Mix>?, String?) -> Unit) -> Unit
    ) {
        val request = ++generation
        val found = arrayOfNulls<List<Mix>>(sections.size)
        var pending = sections.size
        loading.value = true
        mixes.value = emptyList()
        sections.forEachIndexed { index, section ->
            fetch(section) { list, error ->
                if (request == generation) {
                    found[index] = list.orEmpty()
                    if (error == null) {
                        ImpulseRecommendations.mixesBySection[section.id ?: 0] = list.orEmpty()
                    } else {
                        shown = null
                    }
                    if (--pending == 0) {
                        loading.value = false
                        mixes.value = sections.indices.map { sections[it] to sorted(found[it].orEmpty()) }
                        then?.invoke()
                    }
                }
            }
        }
    }
}
