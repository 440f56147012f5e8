/*
 * Orders Mix items by thumb product description, descending, by swapping the arguments to
 * compareValues. Mixes without a description therefore sort last.
 */
package app.impulse;

import com.caltanor.core.products.model.Mix;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ProductDescriptionDescComparator<T> implements Comparator<T> {
    @Override 
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Mix)second).getThumbProduct() == null ? null : ((Mix)second).getThumbProduct().getDescription(), ((Mix)first).getThumbProduct() == null ? null : ((Mix)first).getThumbProduct().getDescription());
    }
}
