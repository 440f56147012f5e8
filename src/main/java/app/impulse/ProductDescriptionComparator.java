/*
 * Orders Mix items by their thumb product's description, ascending. compareValues puts a missing
 * product or a null description before any text, and a non-Mix element makes the cast throw.
 */
package app.impulse;

import com.caltanor.core.products.model.Mix;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ProductDescriptionComparator<T> implements Comparator<T> {
    @Override 
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Mix)first).getThumbProduct() == null ? null : ((Mix)first).getThumbProduct().getDescription(), ((Mix)second).getThumbProduct() == null ? null : ((Mix)second).getThumbProduct().getDescription());
    }
}
