/*
 * Failure handler for the Zoombox form request. It reports no options and the error's localized
 * message through the two-argument callback.
 */
package app.crm;

import com.caltanor.core.model.crm.zoombox.ZoomboxRegisterFormOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ZoomboxErrorCallback extends Lambda implements Function1 {
    public final Function2<ZoomboxRegisterFormOptions, String, Unit> callback;

    public ZoomboxErrorCallback(Function2<? super ZoomboxRegisterFormOptions, ? super String, Unit> callback) {
        super(1);
        this.callback = (Function2<ZoomboxRegisterFormOptions, String, Unit>) callback;
    }

    @Override
    public Object invoke(Object p1) {
        invoke((com.github.kittinunf.fuel.core.FuelError) p1);
        return Unit.INSTANCE;
    }

    /**
     * The first callback argument is always null here, so a callback can treat a non-null message
     * as failure.
     */
    public final void invoke(com.github.kittinunf.fuel.core.FuelError it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.callback.invoke(null, it.getLocalizedMessage());
    }
}
