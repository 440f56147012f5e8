/*
 * Deferred call that, when invoked, adds the stored product to the cart through
 * CartManager.addProduct, passing the stored id, origin and completion callback, and then returns
 * Unit.
 */
package app.cart;

import kotlin.Unit;

import com.caltanor.core.enums.OrderItemOrigin;
import com.caltanor.core.products.model.Product;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/** Adds a product to the cart through the cart manager. */
final public class RetryAddToCartAction extends Lambda implements Function0 {
    public final CartManager cart;
    public final int productId;
    public final Product product;
    public final OrderItemOrigin origin;
    public final Function0<Unit> onFinished;

    public RetryAddToCartAction(CartManager cart, int productId, Product product,
                                OrderItemOrigin origin, Function0<Unit> onFinished) {
        super(0);
        this.cart = cart;
        this.productId = productId;
        this.product = product;
        this.origin = origin;
        this.onFinished = onFinished;
    }

    @Override public Object invoke() {
        // The stored values pass through unchanged. This action checks no stock and sets no
        // quantity itself, leaving both to addProduct.
        cart.addProduct(productId, product, origin, onFinished);
        return Unit.INSTANCE;
    }
}
