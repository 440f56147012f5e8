package app.impulse;

import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;

import java.util.List;

public final class ProductFetchCallback extends ke.j_2 implements je.p {
    public final List<Product> products;
    public final int index;
    public final List<OfferCRM> offers;
    public final je.p<List<Mix>, String, zd.m_2> callback;
    public final List<Mix> mixes;

    public ProductFetchCallback(List<Product> products, int index,
                         List<OfferCRM> offers,
                         je.p<? super List<Mix>, ? super String, zd.m_2> callback,
                         List<Mix> mixes) {
        super(2);
        this.products = products;
        this.index = index;
        this.offers = offers;
        this.callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
        this.mixes = mixes;
    }

    @Override
    public Object d(Object p1, Object p2) {
        Product product = (Product)p1;
        String error = (String)p2;
        // Failed or empty lookups are skipped, so there can be fewer mixes than offers.
        if (error == null && product != null) {
            products.add(product);
        }
        // The answer for the last offer publishes one mix per fetched product
        if (index == offers.size() - 1) {
            int n = 0;
            for (Product it : products) {
                int position = n + 1;
                if (n < 0) {
                    kc.v_2.v();
                    throw null;
                }
                // Mix ids are positions in products, in arrival order. With offers A, B and C and
                // B failing, A gets 0 and C gets 1.
                mixes.add(new Mix(n, kc.v_2.s(new Product[]{it})));
                n = position;
            }
            callback.d(mixes, null);
        }
        return zd.m_2.a;
    }
}
