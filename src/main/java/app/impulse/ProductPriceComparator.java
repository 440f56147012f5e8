/*
 * Orders Mix items by thumb product price, lowest first. The price is boxed so that a mix without
 * a thumb product can yield null, which compareValues ranks below every price.
 */
package app.impulse;

import com.caltanor.core.products.model.Mix;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ProductPriceComparator<T> implements Comparator<T> {
    @Override 
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Mix)first).getThumbProduct() == null ? null : Double.valueOf(((Mix)first).getThumbProduct().getPrice()), ((Mix)second).getThumbProduct() == null ? null : Double.valueOf(((Mix)second).getThumbProduct().getPrice()));
    }
}
