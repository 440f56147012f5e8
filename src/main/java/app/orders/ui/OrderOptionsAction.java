/*
 * Opens the rating dialog for an order from the orders list. The market id is converted to a
 * String once, and that same value goes to the RatingDialog and to the RateOrderAction handed to
 * it. That action later forwards it to the review dialog.
 */
package app.orders.ui;

import com.caltanor.core.orders.activities.OrdersActivity;
import com.caltanor.core.orders.model.Order;

import app.dialog.RatingDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OrderOptionsAction extends Lambda implements Function1 {
    public final OrdersActivity activity;

    @Override
    public Object invoke(final Object o)
    {
        final Order order = (Order)o;
        final OrdersActivity act = this.activity;
        final String string = String.valueOf(order.getMarketId());

        final RateOrderAction rateOrderAction = new RateOrderAction(act, order, string);

        new RatingDialog(act, string, order.getNumber(), rateOrderAction).show();
        return Unit.INSTANCE;
    }

    public OrderOptionsAction(OrdersActivity activity) {
        super(1);
        this.activity = activity;
    }
}
