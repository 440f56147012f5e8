/*
 * Handles one product-by-barcode answer for updateOffers. Successful products are appended to a
 * list shared by every callback of the same update. The callback whose answer brings the shared
 * count up to the number of offers turns the collected products into single-product mixes and
 * reports them to the caller once.
 */
package app.impulse;

import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ProductFetchCallback extends Lambda implements Function2 {
    public final List<Product> products;
    public final int index;
    public final List<OfferCRM> offers;
    public final Function2<List<Mix>, String, Unit> callback;
    public final List<Mix> mixes;
    /** The answers received so far, shared by the callbacks of one update. */
    public final AtomicInteger answered;

    public ProductFetchCallback(List<Product> products, int index,
                         List<OfferCRM> offers,
                         Function2<? super List<Mix>, ? super String, Unit> callback,
                         List<Mix> mixes, AtomicInteger answered) {
        super(2);
        this.products = products;
        this.index = index;
        this.offers = offers;
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
        this.mixes = mixes;
        this.answered = answered;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Product product = (Product)p1;
        String error = (String)p2;
        // An error or a null product is not added but still counts as an answer, so one failed
        // lookup does not block the final report.
        if (error == null && product != null) {
            products.add(product);
        }
        // The last answer to arrive publishes one mix per fetched product
        if (answered.incrementAndGet() == offers.size()) {
            int n = 0;
            for (Product it : products) {
                int position = n + 1;
                if (n < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Mix ids 0, 1, 2 and so on follow the order in which answers arrived, not the
                // order of the offers.
                mixes.add(new Mix(n, CollectionsKt.mutableListOf(new Product[]{it})));
                n = position;
            }
            // The error argument is always null; failed lookups only shorten the list.
            callback.invoke(mixes, null);
        }
        return Unit.INSTANCE;
    }
}
