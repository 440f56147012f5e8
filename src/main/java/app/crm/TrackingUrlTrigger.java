package app.crm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** The success of a payment authorization: the callback gets the payment link it answered. */
public final class TrackingUrlTrigger extends Lambda implements Function1 {
    public final Function2<String, String, Unit> callback;

    public TrackingUrlTrigger(Function2<? super String, ? super String, Unit> callback) {
        super(1);
        this.callback = (Function2<String, String, Unit>) callback;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((com.github.kittinunf.fuel.json.FuelJson) p1);
        return Unit.INSTANCE;
    }

    /** An answer without a link hands the callback null for it. */
    public final void invoke(com.github.kittinunf.fuel.json.FuelJson it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.callback.invoke(it.obj().isNull("payment_url") ? null : it.obj().optString("payment_url"), null);
    }
}
