/*
 * Callback that takes no arguments and closes the product detail screen by calling finish on the
 * activity it was built with. It returns Unit, so it fits wherever a Kotlin zero-argument function
 * is expected.
 */
package app.callbacks;

import com.caltanor.core.activities.ProductDetailActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProductDetailFinishCallback extends Lambda<Unit> implements Function0<Unit> {
    public final ProductDetailActivity activity;

    public ProductDetailFinishCallback(ProductDetailActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.finish();
        return Unit.INSTANCE;
    }
}
