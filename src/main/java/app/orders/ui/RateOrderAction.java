/*
 * Runs the review step for an order chosen in the rating dialog. It shows a non-cancelable loading
 * dialog stored in LoadingDialogHolder.dialog. It then calls submitReview with the order's market
 * id and a ReviewSubmittedCallback that dismisses that dialog and handles the reply.
 */
package app.orders.ui;

import com.caltanor.core.orders.activities.OrdersActivity;
import com.caltanor.core.orders.model.Order;

import app.api.ApiClient;
import dialogs.LoadingDialog;
import app.loading.LoadingDialogHolder;
import datasource.MarketDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RateOrderAction extends Lambda implements Function0
{
    public final OrdersActivity activity;
    public final Order order;
    public final String marketId;

    @Override
    public Object invoke()
    {
        final OrdersActivity act = this.activity;
        (LoadingDialogHolder.dialog = new LoadingDialog(act, null, 2)).setCancelable(false);
        if (!act.isFinishing()) {
            final LoadingDialog loadingDialog = LoadingDialogHolder.dialog;
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        final MarketDataSource api = ApiClient.INSTANCE.getService();
        // The market id is read again from the order for the request; the marketId field is only
        // forwarded to the callback.
        final String value = String.valueOf(order.getMarketId());
        api.submitReview(value, new ReviewSubmittedCallback(order, act, this.marketId));

        return Unit.INSTANCE;
    }

    public RateOrderAction(OrdersActivity activity, Order order, String marketId) {
        super(0);
        this.activity = activity;
        this.order = order;
        this.marketId = marketId;
    }
}
