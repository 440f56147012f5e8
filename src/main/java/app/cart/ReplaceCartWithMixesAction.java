/*
 * Callback that, given mixes and no error, rebuilds the cart from the products of all mixes and
 * drops every other item. Each product keeps the quantity it already had in the cart, or 0 if it
 * was absent. It then notifies listeners and shows a long toast with a fixed message. onFinished
 * runs afterwards in both cases, but a null mixes list throws before that.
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
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Lambda;

/** Replaces the cart contents with the products of the returned mixes. */
final public class ReplaceCartWithMixesAction extends Lambda implements Function2 {
    public final CartManager cart;
    public final Function0<Unit> onFinished;

    public ReplaceCartWithMixesAction(CartManager cart, Function0<Unit> onFinished) {
        super(2);
        this.cart = cart;
        this.onFinished = onFinished;
    }

    @SuppressWarnings("unchecked")
    @Override public Object invoke(Object rawMixes, Object error) {
        List<Mix> mixes = (List<Mix>) rawMixes;
        Intrinsics.checkNotNullParameter(mixes, "mixes");
        if (error == null) {
            ArrayList allProducts = new ArrayList();
            for (Mix m : mixes) {
                CollectionsKt.addAll(allProducts, m.getProducts());
            }
            CartManager cart = this.cart;
            ArrayList pairList = new ArrayList(CollectionsKt.collectionSizeOrDefault(allProducts, 10));
            Iterator listIter = allProducts.iterator();
            while (listIter.hasNext()) {
                Product product = (Product) listIter.next();
                Pair existing = (Pair) cart.items.get(product.getId());
                // A missing cart entry and a null stored quantity both give 0.
                int oldQuantity = 0;
                if (existing != null) {
                    Integer oldNum = (Integer) existing.getSecond();
                    oldQuantity = oldNum != null ? oldNum.intValue() : 0;
                }
                Integer key = product.getId();
                Integer value = Integer.valueOf(oldQuantity);
                pairList.add(new Pair(key, new Pair(product, value)));
            }
            // Product ids repeated across mixes collapse to one entry, the last one seen.
            Map map = MapsKt.toMutableMap(MapsKt.toMap(pairList));
            CartManager cart4 = this.cart;
            Intrinsics.checkNotNullParameter(map, "<set-?>");
            // Replaces the whole map. Example: a cart of {3: 2 units, 9: 1 unit} with mixes
            // holding products 3 and 5 becomes {3: 2 units, 5: 0 units}, and item 9 is gone.
            cart4.items = map;
            // Notified only after the new map is in place.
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
