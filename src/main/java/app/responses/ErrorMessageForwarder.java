/*
 * Forwards a request failure to a one-argument callback as the error's localized message alone. A
 * non-null string here means failure, matching the handlers that pass null on success.
 */
package app.responses;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorMessageForwarder extends Lambda implements Function1 {
    public final Function1<String, Unit> callback;

    public ErrorMessageForwarder(Function1<? super String, Unit> callback) {
        this.callback = (Function1<String, Unit>) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelError) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelError it) {
        this.callback.invoke(it.getLocalizedMessage());
    }
}
