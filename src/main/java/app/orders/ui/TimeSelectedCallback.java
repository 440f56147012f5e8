/*
 * Takes the OperatingTime picked in the delivery time dialog for the order on OrderDetailActivity.
 * It shows a non-cancelable loading dialog through LoadingDialogHolder, then calls
 * changeDeliveryTime with the order id and the chosen time. The reply goes to a
 * DeliveryTimeUpdateCallback built from the model, the time and a ChangeTimeResultCallback, which
 * refreshes the screen or shows the failure toast.
 */
package app.orders.ui;

import com.caltanor.core.model.OperatingTime;
import com.caltanor.core.orders.activities.OrderDetailActivity;
import com.caltanor.core.orders.model.Order;

import app.api.ApiClient;
import dialogs.LoadingDialog;
import app.loading.LoadingDialogHolder;
import app.orders.detail.DeliveryTimeUpdateCallback;
import app.orders.detail.OrderDetailModel;
import datasource.MarketDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TimeSelectedCallback extends Lambda implements Function1
{
    public final OrderDetailActivity activity;

    @Override
    public Object invoke(final Object op)
    {
        final OperatingTime operatingTime = (OperatingTime)op;
        final OrderDetailActivity act = this.activity;

        // Each call replaces LoadingDialogHolder.dialog with a new dialog; setCancelable(false)
        // stops back presses from dismissing it.
        final LoadingDialog loadingDialog = LoadingDialogHolder.dialog = new LoadingDialog(act, null, 2);
        loadingDialog.setCancelable(false);
        // On a finishing activity the dialog is stored but not shown, and the request is still
        // sent.
        if (!act.isFinishing()) {
            final LoadingDialog shown = LoadingDialogHolder.dialog;
            if (shown != null) {
                shown.show();
            }
        }

        final OrderDetailModel model = act.model;
        final ChangeTimeResultCallback changeTimeResultCallback = new ChangeTimeResultCallback(act);

        final MarketDataSource api = ApiClient.INSTANCE.getService();
        final Order order = model.order;
        // With no order in the model, the request is sent with id 0.
        api.changeDeliveryTime(order != null ? order.getId() : 0, operatingTime,
                new DeliveryTimeUpdateCallback(model, operatingTime, changeTimeResultCallback));
        return Unit.INSTANCE;
    }

    public TimeSelectedCallback(OrderDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
