package app.cart

import com.caltanor.core.enums.OrderItemOrigin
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

    /** Whether the order must say the customer's person type (a legal entity chose its delivery methods). */
    @JvmField
    var personTypeRequired: Boolean = false

    fun getCart(): CartManager = this

    fun getCartItems(): List<Product> = items.values.map { it.first }

    fun getTotal(): Double = items.values.sumOf { (product, amount) -> product.price * amount }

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
    }
}
