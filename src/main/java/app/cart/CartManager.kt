package app.cart

import android.content.Context
import com.caltanor.core.orders.model.Order
import com.caltanor.core.enums.OrderItemOrigin
import com.caltanor.core.model.impulse.ImpulseRecommendation
import com.caltanor.core.products.model.Product
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core.AppContext

/**
 * The shopping cart: item id -> (product, units). One shared instance; its items are kept as JSON
 * in the preferences under "CURRENT_CART_V7" each time they change.
 */
class CartManager {
    @JvmField
    var items: MutableMap<Int, Pair<Product, Int>> = LinkedHashMap()

    /** The screen each item was first added from. */
    @JvmField
    var origins: MutableMap<Int, OrderItemOrigin> = LinkedHashMap()

    /** Whether a legal entity (CNPJ) shops with this cart: chosen with the delivery methods' person type. */
    @JvmField
    var businessClient: Boolean = false

    /** The customer's note for each item. */
    @JvmField
    var observations: MutableMap<Int, String> = LinkedHashMap()

    /** Whether the cart holds items being shopped (false once it is cleared). */
    @JvmField
    var active: Boolean = false

    fun getCart(): CartManager = this

    /**
     * Adds [quantity] units of [product] when the stock allows it (AddToCartAction), stores the cart
     * and then runs [onDone].
     */
    fun addProduct(
        product: Product,
        activity: Context?,
        origin: OrderItemOrigin?,
        quantity: Int = 1,
        recommendation: List<ImpulseRecommendation?>? = emptyList(),
        impulseAdsRecommendation: List<ImpulseRecommendation?>? = emptyList(),
        onDone: (() -> Unit)? = null
    ) {
        add(product.id, product, quantity, activity, origin, recommendation, impulseAdsRecommendation, onDone)
    }

    fun addProduct(productId: Int, product: Product, origin: OrderItemOrigin?, onDone: (() -> Unit)?) =
        add(productId, product, 1, null, origin, emptyList(), emptyList(), onDone)

    private fun add(
        productId: Int, product: Product, quantity: Int, activity: Context?, origin: OrderItemOrigin?,
        recommendation: List<ImpulseRecommendation?>?, impulseAdsRecommendation: List<ImpulseRecommendation?>?,
        onDone: (() -> Unit)?
    ) {
        AddToCartAction(
            this, productId, product, quantity, activity ?: AppContext.getCurrentActivity() ?: AppContext.getContext(),
            origin, recommendation, impulseAdsRecommendation
        ) {
            active = true
            notifyChanged()
            onDone?.invoke()
        }.invoke()
    }

    fun add(product: Product, activity: Context?, origin: OrderItemOrigin?, onDone: (() -> Unit)?) =
        addProduct(product, activity, origin, 1, emptyList(), emptyList(), onDone)

    /** Takes one unit of [product] out of the cart; the line goes when none is left. */
    fun remove(product: Product) {
        val amount = items[product.id]?.second ?: return
        if (amount <= 1) {
            items.remove(product.id)
            origins.remove(product.id)
            observations.remove(product.id)
        } else {
            items[product.id] = Pair(items[product.id]!!.first, amount - 1)
        }
        notifyChanged()
    }

    /** Sets the units of [product] to [amount] (0 removes the line), within the stock when [checkStock]. */
    fun setAmount(product: Product, amount: Int, checkStock: Boolean, activity: Context?, origin: OrderItemOrigin?, onDone: (() -> Unit)?) {
        val current = items[product.id]?.second ?: 0
        when {
            amount <= 0 -> {
                items.remove(product.id)
                origins.remove(product.id)
                observations.remove(product.id)
                notifyChanged()
                onDone?.invoke()
            }
            amount > current && checkStock -> addProduct(product, activity, origin, amount - current, emptyList(), emptyList(), onDone)
            else -> {
                items[product.id] = Pair(items[product.id]?.first ?: product, amount)
                notifyChanged()
                onDone?.invoke()
            }
        }
    }

    fun setObservation(observation: String, product: Product) {
        observations[product.id] = observation
        notifyChanged()
    }

    fun clear() {
        items.clear()
        origins.clear()
        observations.clear()
        active = false
        notifyChanged()
    }

    fun totalPrice(): Double = getTotal()

    fun total(): Double = getTotal()

    /** The lines sorted by product description. */
    fun getSortedItems(): List<Pair<Product, Int>> = items.values.sortedWith(ProductDescriptionComparator())

    /** The items as the list endpoints take them: product_id, amount. */
    fun getItemsAsMaps(): List<Map<String, Any?>> =
        items.values.map { (product, amount) -> mapOf("product_id" to product.id, "amount" to amount) }

    fun getCartItems(): List<Product> = items.values.map { it.first }

    fun getTotal(): Double = items.values.sumOf { (product, amount) -> product.price * amount }

    fun cartTotal(): Double = getTotal()

    fun getProducts(): List<Product> = getCartItems()

    fun products(): List<Product> = getCartItems()

    /** Units in the cart, all lines together. */
    fun itemCount(): Int = items.values.sumOf { it.second }

    /** The catalogue product ids of the lines as a JSON array, for the analytics events. */
    fun contentIds(): String = org.json.JSONArray(items.values.map { it.first.productId.toString() }).toString()

    /** The items as the orders endpoints take them: item_id, amount, price. */
    fun getOrderItems(): List<Map<String, Any?>> =
        items.map { (id, entry) -> mapOf("item_id" to id, "amount" to entry.second, "price" to entry.first.price) }

    fun getOrderItemsAttributes(): List<Map<String, Any?>> = getOrderItems()

    fun getDiscountOrderItems(): List<Map<String, Any?>> = getOrderItems()

    /** The items as the cart check takes them: item_id, amount. */
    fun getCheckItemsAttributes(): List<Map<String, Any?>> =
        items.map { (id, entry) -> mapOf("item_id" to id, "amount" to entry.second) }

    /** Stores the items after a change. */
    fun notifyChanged() {
        AppContext.getPreferences().putString(STORAGE_KEY, Gson().toJson(items))
    }

    companion object {
        private const val STORAGE_KEY = "CURRENT_CART_V7"

        /** The shared cart, with the stored items (none when nothing is stored or it cannot be read). */
        @JvmField
        val instance: CartManager = CartManager().also { cart ->
            val json = AppContext.getPreferences().getString(STORAGE_KEY)
            if (json.isNotEmpty()) {
                val type = object : TypeToken<LinkedHashMap<Int, Pair<Product, Int>>>() {}.type
                runCatching { Gson().fromJson<LinkedHashMap<Int, Pair<Product, Int>>>(json, type) }.getOrNull()
                    ?.let { cart.items = it }
            }
        }

        fun getInstance(): CartManager = instance

        fun get(): CartManager = getInstance()

        /** The placed order whose items this cart is editing; null while shopping a new order. */
        var editingOrder: Order? = null
            private set

        fun updateEditingOrder(order: Order?) {
            editingOrder = order
        }

        /** Loads the stored cart (the shared instance reads it on first use); [context] is not needed. */
        fun init(context: Context?) {
            instance.active = instance.items.isNotEmpty()
        }

        /** Java form of [addProduct] with Kotlin's default-argument mask. */
        @JvmStatic
        fun addProduct(
            cart: CartManager, product: Product, activity: Context?, origin: OrderItemOrigin?, quantity: Int,
            recommendation: List<ImpulseRecommendation?>?, impulseAdsRecommendation: List<ImpulseRecommendation?>?,
            onDone: (() -> Unit)?, mask: Int
        ) = cart.addProduct(
            product, activity, origin,
            if (mask and 8 != 0) 1 else quantity,
            if (mask and 16 != 0) emptyList() else recommendation,
            if (mask and 32 != 0) emptyList() else impulseAdsRecommendation,
            if (mask and 64 != 0) null else onDone
        )
    }
}
