/*
 * Callback that takes no arguments and, when invoked, makes the product detail activity run
 * validateMarketSession again. It holds only that activity and returns Unit, so it fits wherever a
 * Kotlin zero-argument function is expected.
 */
package app.callbacks;

import com.caltanor.core.activities.ProductDetailActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProductDetailRefreshCallback extends Lambda<Unit> implements Function0<Unit> {
    public final ProductDetailActivity activity;

    public ProductDetailRefreshCallback(ProductDetailActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.validateMarketSession();
        return Unit.INSTANCE;
    }
}
