/*
 * Handles a successful request whose body is not used. The one-argument callback is called with
 * null, meaning no error message, regardless of the JSON content.
 */
package app.responses;

import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NullStringHandler extends Lambda implements Function1 {
    public final Function1<String, Unit> callback;

    public NullStringHandler(Function1<? super String, Unit> callback) {
        this.callback = (Function1<String, Unit>) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        this.callback.invoke(null);
    }
}
