/*
 * Failure handler that drops the FuelError and calls the string callback with null.
 */
package app.crm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StringErrorCallback extends Lambda implements Function1 {
    public final Function1<String, Unit> callback;

    public StringErrorCallback(Function1<? super String, Unit> callback) {
        super(1);
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((com.github.kittinunf.fuel.core.FuelError) p1);
        return Unit.INSTANCE;
    }

    /**
     * Any non-null error gives the same result: the callback gets null, never an error text.
     */
    public final void invoke(com.github.kittinunf.fuel.core.FuelError it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.callback.invoke(null);
    }
}
