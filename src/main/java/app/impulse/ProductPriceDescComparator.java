/*
 * Orders Mix items by thumb product price, highest first, by swapping the arguments. The swap also
 * moves mixes without a thumb product to the end.
 */
package app.impulse;

import com.caltanor.core.products.model.Mix;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ProductPriceDescComparator<T> implements Comparator<T> {
    @Override 
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Mix)second).getThumbProduct() == null ? null : Double.valueOf(((Mix)second).getThumbProduct().getPrice()), ((Mix)first).getThumbProduct() == null ? null : Double.valueOf(((Mix)first).getThumbProduct().getPrice()));
    }
}
