package app.impulse;

import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the recommended product ids so they can be removed from the current mixes once the
 * recommended mixes arrive.
 */
public final class FilteredMixCallback extends ke.j_2 implements je.p {
    public final je.p<List<Mix>, String, zd.m_2> callback;
    public final List<Mix> mixes;
    public final int[] productIds;

    public FilteredMixCallback(je.p<? super List<Mix>, ? super String, zd.m_2> callback, List<Mix> mixes, int[] productIds) {
        super(2);
        this.callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
        this.mixes = mixes;
        this.productIds = productIds;
    }

    /**
     * Removes the recommended products from the current mixes and stores the
     * recommended mixes followed by the current ones as section 0.
     */
    @Override
    public Object d(Object list, Object message) {
        List<Mix> recommendedMixes = (List<Mix>) list;
        String error = (String) message;
        List list2;
        String result;
        if (error == null) {
            Iterable<Mix> iterable = ImpulseRecommendations.INSTANCE.getCurrentMixes();
            int[] impulse = this.productIds;
            ArrayList<Mix> arrayList = new ArrayList<>(ae.e_2.D(iterable, 10));
            // Each current mix is changed in place through setProducts, so those mix objects lose
            // the recommended products wherever else they are held.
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
            // When section 0 has no entry, list2 stays null and ae.k_2.p is stored and passed on
            // in its place, so the recommended mixes are not kept.
            list2 = current != null ? ae.i_2.R(current) : null;
            if (list2 != null) {
                list2.clear();
            }
            if (list2 != null) {
                list2.addAll(recommendedMixes);
            }
            if (list2 != null) {
                list2.addAll(arrayList);
            }
            if (list2 == null) {
                list2 = ae.k_2.p;
            }
            ImpulseRecommendations.mixesBySection.put(0, list2);
        } else {
            list2 = this.mixes;
            // On an error, callback gets the mixes given to the constructor, and section 0 is left
            // unchanged.
            result = "Merconnect Error";
        }
        this.callback.d(list2, result);
        return zd.m_2.a;
    }
}
