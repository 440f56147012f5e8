/*
 * Success handler that ignores the response body and calls the string callback with null.
 */
package app.crm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StringResultCallback extends Lambda implements Function1 {
    public final Function1<String, Unit> callback;

    public StringResultCallback(Function1<? super String, Unit> callback) {
        super(1);
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((com.github.kittinunf.fuel.json.FuelJson) p1);
        return Unit.INSTANCE;
    }

    /**
     * The body is only null-checked, so a caller never sees the response content from here.
     */
    public final void invoke(com.github.kittinunf.fuel.json.FuelJson it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.callback.invoke(null);
    }
}
