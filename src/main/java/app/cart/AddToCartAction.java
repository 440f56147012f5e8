/*
 * Adds a chosen quantity of one product to the shared cart when invoked, but first checks the
 * total against the product's stock. If the cart's quantity plus the new one would exceed the
 * stock, it only shows a short warning toast and leaves the cart unchanged. Otherwise it writes
 * the summed quantity and records the item's origin once. It then reports the cart view when the
 * CRM module is on, fires GET requests for the tracking and plain URLs of every recommendation in
 * both lists, logs the add to analytics and calls onAdded.
 */
package app.cart;

import android.content.Context;
import android.widget.Toast;

import kotlin.Pair;
import kotlin.Unit;

import com.caltanor.core.enums.OrderItemOrigin;
import com.caltanor.core.model.brand.Module;
import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.products.model.Product;

import app.crm.AnalyticsTracker;
import app.crm.CartProblemMessages;
import app.crm.ToastHolder;

import kotlin.jvm.functions.Function0;

import java.util.List;

import caltanor.fgl.com.mercantildahora.R;

import network.RequestExecutor;

import com.github.kittinunf.fuel.FuelKt;

import kotlin.jvm.internal.Lambda;

import app.impulse.ImpulseTracker;
import app.impulse.SessionState;

/** Adds a product to the cart, showing a toast if the stock is not enough. */
final public class AddToCartAction extends Lambda implements Function0 {
    /**
     * Cart whose items map, keyed by product id, holds Pair(product, quantity) entries that this
     * action reads and overwrites.
     */
    public final CartManager cart;
    public final int productId;
    public final Product product;
    public final int quantity;
    public final Context context;
    public final OrderItemOrigin origin;
    public final List<ImpulseRecommendation> impulseRecommendations;
    public final List<ImpulseRecommendation> extraRecommendations;
    /**
     * Called only after a successful add, and may be null.
     */
    public final Function0<Unit> onAdded;

    public AddToCartAction(CartManager cart, int productId, Product product, int quantity,
                           Context context, OrderItemOrigin origin,
                           List<ImpulseRecommendation> impulseRecommendations,
                           List<ImpulseRecommendation> extraRecommendations,
                           Function0<Unit> onAdded) {
        super(0);
        this.cart = cart;
        this.productId = productId;
        this.product = product;
        this.quantity = quantity;
        this.context = context;
        this.origin = origin;
        this.impulseRecommendations = impulseRecommendations;
        this.extraRecommendations = extraRecommendations;
        this.onAdded = onAdded;
    }

    @SuppressWarnings("unchecked")
    @Override public Object invoke() {
        Pair existing = (Pair) cart.items.get(productId);
        // A product not yet in the cart, or one whose stored quantity is null, counts as 0 already
        // present.
        int oldQty = existing != null && existing.getSecond() != null ? (Integer) existing.getSecond() : 0;
        // Example: with stock 5 and 3 in the cart, adding 3 gives 6 > 5, so the warning shows.
        // Adding 2 gives 5, which passes, since only a strictly greater total is rejected.
        if (product.getStock() < quantity + oldQty) {
            CharSequence text = context.getText(R.string.maxStockReachedWarning);
            // Replace any toast still on screen with the new one
            Toast previous = ToastHolder.toast;
            if (previous != null) {
                previous.cancel();
            }
            ToastHolder.toast = null;
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            // Kept in the shared holder so the next toast from any action can cancel this one.
            ToastHolder.toast = toast;
            if (toast != null) {
                toast.show();
            }
        } else {
            CartProblemMessages.isProcessing = false;
            // Replaces the entry with this product object and the new total, e.g. 3 + 2 = 5.
            cart.items.put(productId, new Pair(product, Integer.valueOf(oldQty + quantity)));
            // An origin already stored for the product is kept, so the first add that supplied one
            // decides it, and a null origin never writes.
            if (cart.origins.get(productId) == null && origin != null) {
                cart.origins.put(productId, origin);
            }

            if (SessionState.hasModule(Module.CRM)) {
                ImpulseTracker.sendCartView(cart.getCartItems());
            }

            // Either list may be null. Null entries and null URLs are skipped, and each remaining
            // URL gets its own request whose response the callback discards.
            if (impulseRecommendations != null) {
                for (ImpulseRecommendation rec : impulseRecommendations) {
                    if (rec != null) {
                        String trackingUrl = rec.getTrackingUrl();
                        if (trackingUrl != null) {
                            RequestExecutor.executeWithoutResponse(FuelKt.httpGet(trackingUrl, null),
                                    ImpulseTrackingUrlCallback.INSTANCE);
                        }
                    }
                    if (rec != null) {
                        String url = rec.getUrl();
                        if (url != null) {
                            RequestExecutor.executeWithoutResponse(FuelKt.httpGet(url, null),
                                    ImpulseUrlCallback.INSTANCE);
                        }
                    }
                }
            }

            // Sends the same requests as above, but these responses go to the ImpulseList
            // callbacks instead.
            if (extraRecommendations != null) {
                for (ImpulseRecommendation rec : extraRecommendations) {
                    if (rec != null) {
                        String trackingUrl = rec.getTrackingUrl();
                        if (trackingUrl != null) {
                            RequestExecutor.executeWithoutResponse(FuelKt.httpGet(trackingUrl, null),
                                    ImpulseListTrackingCallback.INSTANCE);
                        }
                    }
                    if (rec != null) {
                        String url = rec.getUrl();
                        if (url != null) {
                            RequestExecutor.executeWithoutResponse(FuelKt.httpGet(url, null),
                                    ImpulseListUrlCallback.INSTANCE);
                        }
                    }
                }
            }

            // Analytics and onAdded run only on the success branch, after the cart update and
            // tracking requests have been started.
            AnalyticsTracker.INSTANCE.logAddToCart(context, product, origin);
            if (onAdded != null) onAdded.invoke();
        }
        return Unit.INSTANCE;
    }
}
