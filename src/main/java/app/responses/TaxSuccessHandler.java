/*
 * Handles a successful tax response. "tax" and "round_trip" are read as doubles from the body
 * object through JsonExtensions.getDouble. They are boxed and passed to the callback in that
 * order, with a null error string.
 */
package app.responses;

import com.github.kittinunf.fuel.json.FuelJson;
import util.JsonExtensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class TaxSuccessHandler extends Lambda implements Function1 {
    public final Function3<Double, Double, String, Unit> callback;

    public TaxSuccessHandler(Function3<? super Double, ? super Double, ? super String, Unit> callback) {
        this.callback = (Function3<Double, Double, String, Unit>) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        // obj() is called once per field, so each value is read from whatever object obj() returns
        // on that call.
        this.callback.invoke(Double.valueOf(JsonExtensions.getDouble(it.obj(), "tax")), Double.valueOf(JsonExtensions.getDouble(it.obj(), "round_trip")), null);
    }
}
