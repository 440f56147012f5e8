/*
 * Callback that receives a list of mixes and an error, and on success adds every mix product to
 * the cart on top of what is already there. The quantities to add come from the map given at
 * construction, keyed by product id. Entries already in the cart have the two quantities summed,
 * and new ones are inserted. Listeners are then notified and a long toast with a fixed message is
 * shown. onFinished runs whether or not an error was passed.
 */
package app.cart;

import android.content.Context;
import android.widget.Toast;

import core.AppContext;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;

import app.crm.ToastHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Lambda;

/** Merges the mixes' products into the cart, adding quantities of repeated items. */
final public class MergeMixesIntoCartAction extends Lambda implements Function2 {
    public final CartManager cart;
    public final Function0<Unit> onFinished;
    /**
     * Maps product id to the quantity to add; ids missing here add 0.
     */
    public final Map<Integer, Integer> quantities;

    public MergeMixesIntoCartAction(CartManager cart, Function0<Unit> onFinished,
                                    Map<Integer, Integer> quantities) {
        super(2);
        this.cart = cart;
        this.onFinished = onFinished;
        this.quantities = quantities;
    }

    @SuppressWarnings("unchecked")
    @Override public Object invoke(Object rawMixes, Object error) {
        List<Mix> mixes = (List<Mix>) rawMixes;
        // A null mixes list throws here, before the error check, so onFinished is not reached in
        // that case.
        Intrinsics.checkNotNullParameter(mixes, "mixes");
        if (error == null) {
            ArrayList allProducts = new ArrayList();
            for (Mix m : mixes) {
                // Flattens all mixes into one list, so a product present in two mixes appears
                // twice.
                CollectionsKt.addAll(allProducts, m.getProducts());
            }
            Map<Integer, Integer> quantities = this.quantities;
            ArrayList pairList = new ArrayList(CollectionsKt.collectionSizeOrDefault(allProducts, 10));
            Iterator listIter = allProducts.iterator();
            while (listIter.hasNext()) {
                Product product = (Product) listIter.next();
                Integer storedQuantity = quantities.get(product.getId());
                int quantity = storedQuantity == null ? 0 : storedQuantity.intValue();
                Integer key = product.getId();
                Integer value = Integer.valueOf(quantity);
                pairList.add(new Pair(key, new Pair(product, value)));
            }
            // Building a map keeps one entry per id, holding the last pair seen, so a product
            // repeated across mixes is added once. Example: id 4 in two mixes with a quantities
            // entry of 3 adds 3, not 6.
            Map map = MapsKt.toMutableMap(MapsKt.toMap(pairList));
            CartManager cart = this.cart;
            // The cast holds because toMutableMap returns a LinkedHashMap, which visits ids in the
            // order they first appeared.
            Iterator iter = ((LinkedHashMap) map).entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Pair existing = (Pair) cart.items.get(entry.getKey());
                // Stays null when the product is not yet in the cart, which selects the insert
                // branch below.
                Unit unit = null;
                if (existing != null) {
                    Map cartItems = cart.items;
                    Object productId = entry.getKey();
                    Object product = ((Pair) entry.getValue()).getFirst();
                    int existingQuantity = ((Number) existing.getSecond()).intValue();
                    int otherQuantity = ((Number) ((Pair) entry.getValue()).getSecond()).intValue();
                    // Example: 2 already in the cart plus 3 from quantities gives 5. The product
                    // object from the mix replaces the one held in the cart.
                    Integer summedQuantity = Integer.valueOf(existingQuantity + otherQuantity);
                    cartItems.put(productId, new Pair(product, summedQuantity));
                    unit = Unit.INSTANCE;
                }
                if (unit == null) {
                    Map cartItems = cart.items;
                    Object productId = entry.getKey();
                    Object entryValue = entry.getValue();
                    // New products go in exactly as built above, possibly with quantity 0.
                    cartItems.put(productId, entryValue);
                }
            }
            // Listeners are notified once, after every entry is written.
            this.cart.notifyChanged();
            Context context = AppContext.getContext();
            String text = "Seu carrinho está pronto, vamos às compras!";
            Intrinsics.checkNotNullParameter(context, "context");
            // Replace any toast still on screen with the new one
            Toast previous = ToastHolder.toast;
            if (previous != null) {
                previous.cancel();
            }
            ToastHolder.toast = null;
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            ToastHolder.toast = toast;
            if (toast != null) {
                toast.show();
            }
        }
        this.onFinished.invoke();
        return Unit.INSTANCE;
    }
}
