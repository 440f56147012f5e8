/*
 * Handles a failed tax request by passing 0.0 for both numbers plus the error's localized message
 * to the three-argument callback. Because 0.0 may also be a real value, only the non-null message
 * distinguishes failure.
 */
package app.responses;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class TaxFailureHandler extends Lambda implements Function1 {
    public final Function3<Double, Double, String, Unit> callback;

    public TaxFailureHandler(Function3<? super Double, ? super Double, ? super String, Unit> callback) {
        this.callback = (Function3<Double, Double, String, Unit>) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelError) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelError it) {
        this.callback.invoke(Double.valueOf(0.0d), Double.valueOf(0.0d), it.getLocalizedMessage());
    }
}
