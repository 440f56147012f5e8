/*
 * Handles a failed custom-bags request by calling the two-argument callback with a null list and
 * the error's localized message. Callers tell failure from success by which of the two arguments
 * is null.
 */
package app.responses;

import com.caltanor.core.model.CustomBag;

import java.util.List;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CustomBagsFailureHandler extends Lambda implements Function1 {
    public final Function2<List<CustomBag>, String, Unit> callback;

    public CustomBagsFailureHandler(Function2<? super List<CustomBag>, ? super String, Unit> callback) {
        this.callback = (Function2<List<CustomBag>, String, Unit>) (Function2) callback;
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
