/*
 * Finishes the home recommendation flow once the ad products arrive. On success it strips the
 * recommended product ids out of the current mixes and stores the recommended mixes ahead of them
 * in section 0 of ImpulseRecommendations.mixesBySection. On failure the mixes captured at
 * construction go back unchanged with a fixed error message.
 */
package app.impulse;

import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class FilteredMixCallback extends Lambda implements Function2 {
    public final Function2<List<Mix>, String, Unit> callback;
    public final List<Mix> mixes;
    /**
     * Ids of the recommended products, used to filter the current mixes.
     */
    public final int[] productIds;

    public FilteredMixCallback(Function2<? super List<Mix>, ? super String, Unit> callback, List<Mix> mixes, int[] productIds) {
        super(2);
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
        this.mixes = mixes;
        this.productIds = productIds;
    }

    /**
     * Removes the recommended products from the current mixes and stores the
     * recommended mixes followed by the current ones as section 0.
     */
    @Override
    public Object invoke(Object list, Object message) {
        List<Mix> recommendedMixes = (List<Mix>) list;
        String error = (String) message;
        List list2;
        String result;
        if (error == null) {
            Iterable<Mix> iterable = ImpulseRecommendations.INSTANCE.getCurrentMixes();
            int[] impulse = this.productIds;
            ArrayList<Mix> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            // Each mix is changed in place through setProducts, so the Mix objects returned by
            // getCurrentMixes are themselves altered. For ids {5, 9}, a mix with products 3, 5 and
            // 7 keeps 3 and 7.
            for (Mix mix : iterable) {
                Iterable<Product> products = mix.getProducts();
                ArrayList<Product> remaining = new ArrayList<>();
                for (Product product : products) {
                    if (!IntArrays.contains(impulse, product.getProductId())) {
                        remaining.add(product);
                    }
                }
                mix.setProducts(remaining);
                arrayList.add(mix);
            }
            List<Mix> current = ImpulseRecommendations.mixesBySection.get(0);
            result = null;
            // When section 0 has no entry, list2 stays null and an empty list is stored and passed on
            // in its place, so the recommended mixes are not kept.
            list2 = current != null ? CollectionsKt.toMutableList(current) : null;
            if (list2 != null) {
                // The copy is cleared at once, so section 0's old contents only decide whether an
                // entry exists, not what is kept.
                list2.clear();
            }
            if (list2 != null) {
                list2.addAll(recommendedMixes);
            }
            if (list2 != null) {
                list2.addAll(arrayList);
            }
            if (list2 == null) {
                list2 = CollectionsKt.emptyList();
            }
            ImpulseRecommendations.mixesBySection.put(0, list2);
        } else {
            list2 = this.mixes;
            // The incoming recommended list is dropped on this path, and section 0 is not touched.
            result = "Merconnect Error";
        }
        this.callback.invoke(list2, result);
        return Unit.INSTANCE;
    }
}
