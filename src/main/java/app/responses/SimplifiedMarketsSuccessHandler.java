/*
 * Handles a successful simplified-markets response. The body is expected to be a top-level JSON
 * array, taken with array() rather than from a named key. It is converted by
 * SimplifiedMarket.Companion.fromJson and passed on with a null error string.
 */
package app.responses;

import com.caltanor.core.model.SimplifiedMarket;

import java.util.List;

import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SimplifiedMarketsSuccessHandler extends Lambda implements Function1 {
    public final Function2<List<SimplifiedMarket>, String, Unit> callback;

    public SimplifiedMarketsSuccessHandler(Function2<? super List<SimplifiedMarket>, ? super String, Unit> callback) {
        this.callback = (Function2<List<SimplifiedMarket>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        this.callback.invoke(SimplifiedMarket.Companion.fromJson(it.array()), null);
    }
}
