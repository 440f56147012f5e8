/*
 * Opens the delivery time dialog for the order on OrderDetailActivity. It builds a
 * CancelOrderDialog for the model's order with a TimeSelectedCallback bound to the same activity,
 * and that callback takes the chosen OperatingTime.
 */
package app.orders.ui;

import com.caltanor.core.orders.activities.OrderDetailActivity;
import com.caltanor.core.orders.model.Order;

import app.dialog.CancelOrderDialog;
import app.orders.detail.OrderDetailModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChangeDeliveryTimeAction extends Lambda implements Function0 {
    public final OrderDetailActivity activity;

    @Override
    public Object invoke()
    {
        final OrderDetailActivity act = this.activity;
        final OrderDetailModel model = act.model;
        final Order order = model.order;
        // Unlike the cancel path, which falls back to id 0, this step needs a loaded order:
        // checkNotNull throws when model.order is null.
        Intrinsics.checkNotNull(order);
        final CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(act, order, new TimeSelectedCallback(act));
        cancelOrderDialog.show();
        return Unit.INSTANCE;
    }

    public ChangeDeliveryTimeAction(OrderDetailActivity activity) {
        super(0);
        this.activity = activity;
    }
}
