/*
 * Handles a failed market-app-info request by calling the two-argument callback with a null list
 * and the error's localized message. The null list together with a non-null message marks the
 * failure.
 */
package app.responses;

import com.caltanor.core.model.MarketAppInfo;

import java.util.List;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MarketAppInfosErrorHandler extends Lambda implements Function1 {
    public final Function2<List<MarketAppInfo>, String, Unit> callback;

    public MarketAppInfosErrorHandler(Function2<? super List<MarketAppInfo>, ? super String, Unit> callback) {
        this.callback = (Function2<List<MarketAppInfo>, String, Unit>) (Function2) callback;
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
