/*
 * Zero-argument callback that reloads OrdersActivity through refresh. ReviewSubmittedCallback
 * passes it to ReviewDialog.
 */
package app.orders.ui;

import com.caltanor.core.orders.activities.OrdersActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshOrdersAction extends Lambda implements Function0 {
    public final OrdersActivity activity;

    @Override
    public Object invoke()
    {
        activity.refresh();
        return Unit.INSTANCE;
    }

    public RefreshOrdersAction(OrdersActivity activity) {
        super(0);
        this.activity = activity;
    }
}
