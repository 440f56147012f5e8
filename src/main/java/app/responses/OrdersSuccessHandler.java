/*
 * Handles a successful orders response whose body must be a top-level JSON array, read with
 * array(). Order.Companion.fromJson converts it, and the list is passed to the callback stored in
 * the result field with a null error string.
 */
package app.responses;

import com.caltanor.core.orders.model.Order;

import java.util.List;

import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OrdersSuccessHandler extends Lambda implements Function1 {
    public final Function2<List<Order>, String, Unit> result;

    public OrdersSuccessHandler(Function2<? super List<Order>, ? super String, Unit> callback) {
        this.result = (Function2<List<Order>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        this.result.invoke(Order.Companion.fromJson(it.array()), null);
    }
}
