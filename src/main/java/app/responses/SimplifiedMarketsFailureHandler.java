/*
 * Handles a failed simplified-markets request by calling the two-argument callback with a null
 * list and the error's localized message. The null list and non-null message together mark
 * failure.
 */
package app.responses;

import com.caltanor.core.model.SimplifiedMarket;

import java.util.List;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SimplifiedMarketsFailureHandler extends Lambda implements Function1 {
    public final Function2<List<SimplifiedMarket>, String, Unit> callback;

    public SimplifiedMarketsFailureHandler(Function2<? super List<SimplifiedMarket>, ? super String, Unit> callback) {
        this.callback = (Function2<List<SimplifiedMarket>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelError) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelError it) {
        this.callback.invoke(null, it.getLocalizedMessage());
    }
}
