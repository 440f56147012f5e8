/*
 * Handles a failed missing-item-options request by passing a null list and the error's localized
 * message to the two-argument callback. Callers must check the message to tell this apart from a
 * success.
 */
package app.responses;

import com.caltanor.core.model.MissingItemOption;

import java.util.List;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MissingItemOptionsErrorHandler extends Lambda implements Function1 {
    public final Function2<List<MissingItemOption>, String, Unit> callback;

    public MissingItemOptionsErrorHandler(Function2<? super List<MissingItemOption>, ? super String, Unit> callback) {
        this.callback = (Function2<List<MissingItemOption>, String, Unit>) (Function2) callback;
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
