/*
 * Handles a failed product-lists request with an empty list and the error's localized message. The
 * caller receives a non-null list in every case but must check the message to know the request
 * failed.
 */
package app.responses;

import com.caltanor.core.model.ProductList;

import java.util.List;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ProductListsFailureHandler extends Lambda implements Function1 {
    public final Function2<List<ProductList>, String, Unit> callback;

    public ProductListsFailureHandler(Function2<? super List<ProductList>, ? super String, Unit> callback) {
        this.callback = (Function2<List<ProductList>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelError) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelError it) {
        // Passes emptyList() as the list, not null, together with the error message.
        this.callback.invoke(CollectionsKt.emptyList(), it.getLocalizedMessage());
    }
}
