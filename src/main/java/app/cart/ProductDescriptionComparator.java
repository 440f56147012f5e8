/*
 * Comparator for kotlin Pair values whose first element is a Product, ordering them by description
 * text.
 */
package app.cart;

import kotlin.Pair;

import com.caltanor.core.products.model.Product;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders (product, quantity) pairs by the product description. */
final public class ProductDescriptionComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        // Any failure reading a description, such as a value that is not a Pair of Product, counts
        // as an empty string. compareValues puts a null description before any string.
        String d1 = "";
        Pair pair1 = (Pair) t1;
        try {
            Product p1 = (Product) pair1.getFirst();
            d1 = p1.getDescription();
        } catch (Exception e) {
            // ignore
        }
        String d2 = "";
        Pair pair2 = (Pair) t2;
        try {
            Product p2 = (Product) pair2.getFirst();
            d2 = p2.getDescription();
        } catch (Exception e) {
            // ignore
        }
        return ComparisonsKt.compareValues(d1, d2);
    }
}
