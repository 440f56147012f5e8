package callbacks

/** A screen that shows the cart total and is told when the cart changes. */
interface ProductsCallbacks {
    fun onCartChanged()
}
