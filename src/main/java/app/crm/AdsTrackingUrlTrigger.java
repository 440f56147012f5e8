/*
 * Adapts a one-argument Fuel failure handler to a two-string callback, passing null first and the
 * error's localized message second.
 */
package app.crm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** The failure of a payment authorization: the callback gets no link and the error's message. */
public final class AdsTrackingUrlTrigger extends Lambda implements Function1 {
    public final Function2<String, String, Unit> callback;

    public AdsTrackingUrlTrigger(Function2<? super String, ? super String, Unit> callback) {
        super(1);
        this.callback = (Function2<String, String, Unit>) callback;
    }

    @Override
    public Object invoke(Object p1) {
        // The untyped entry casts its argument, so anything but a FuelError throws
        // ClassCastException; it always returns Unit.
        invoke((com.github.kittinunf.fuel.core.FuelError) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(com.github.kittinunf.fuel.core.FuelError it) {
        // A null error throws here, before the callback runs.
        Intrinsics.checkNotNullParameter(it, "it");
        this.callback.invoke(null, it.getLocalizedMessage());
    }
}
