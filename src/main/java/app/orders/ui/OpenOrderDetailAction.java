/*
 * Opens OrderDetailActivity for an order from the orders list, passing the whole Order object
 * under the order_description extra rather than only its id.
 */
package app.orders.ui;

import android.content.Intent;

import com.caltanor.core.orders.activities.OrderDetailActivity;
import com.caltanor.core.orders.activities.OrdersActivity;
import com.caltanor.core.orders.model.Order;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OpenOrderDetailAction extends Lambda implements Function1 {
    public final OrdersActivity activity;

    @Override
    public Object invoke(final Object o)
    {
        final Order param = (Order)o;
        final Intent intent = new Intent(activity, OrderDetailActivity.class);

        // This putExtra overload needs Order to be Parcelable or Serializable.
        intent.putExtra("order_description", param);
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }

    public OpenOrderDetailAction(OrdersActivity activity) {
        super(1);
        this.activity = activity;
    }
}
