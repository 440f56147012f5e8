/*
 * Opens ChatActivity for an order from the orders list. It passes the order id, the market id as a
 * String and the order number as the extras order_id, market_id and order_number, then starts the
 * activity.
 */
package app.orders.ui;

import android.content.Intent;

import com.caltanor.core.chat.activities.ChatActivity;
import com.caltanor.core.orders.activities.OrdersActivity;
import com.caltanor.core.orders.model.Order;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OpenOrderChatAction extends Lambda implements Function1 {
    public final OrdersActivity activity;

    @Override
    public Object invoke(final Object o)
    {
        // A null argument throws at getId, so the list must always pass an order.
        final Order order = (Order)o;
        final OrdersActivity act = this.activity;
        final Intent intent = new Intent(act, ChatActivity.class);

        intent.putExtra("order_id", order.getId());
        intent.putExtra("market_id", String.valueOf(order.getMarketId()));
        intent.putExtra("order_number", order.getNumber());
        act.startActivity(intent);
        return Unit.INSTANCE;
    }

    public OpenOrderChatAction(OrdersActivity activity) {
        super(1);
        this.activity = activity;
    }
}
