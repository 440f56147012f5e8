/*
 * Handles the cancellation reason submitted for an order. A non-empty reason sends the
 * cancel-order API request, and an empty one shows a long toast asking for a reason. The request
 * carries the order id, the reason, the TELEFONE1 setting run through PhoneFormatter.formatPhone,
 * and a CancelResultCallback that reports the outcome on the same activity.
 */
package app.orders.ui;

import android.widget.Toast;

import com.caltanor.core.orders.activities.OrderDetailActivity;
import com.caltanor.core.orders.model.Order;

import app.api.ApiClient;
import core.AppContext;
import app.crm.ToastHolder;
import app.orders.detail.OrderDetailModel;
import datasource.MarketDataSource;
import app.impulse.PhoneFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CancelReasonSubmitCallback extends Lambda implements Function1
{
    public final OrderDetailActivity activity;

    @Override
    public Object invoke(final Object p)
    {
        String reason = (String)p;
        // A null argument is turned into an empty string, so it takes the toast branch instead of
        // throwing on length().
        if (reason == null) {
            reason = "";
        }

        final int length = reason.length();
        boolean negValue = false;
        // negValue is true for any reason of one or more characters, so a reason of " " (a single
        // space) still sends the request.
        if (length > 0)
        {
            negValue = true;
        }

        final OrderDetailActivity act = this.activity;
        if (negValue)
        {
            final OrderDetailModel model = act.model;
            final CancelResultCallback cancelResultCallback = new CancelResultCallback(act);

            final String phone = PhoneFormatter.formatPhone(AppContext.getSettings().getString("TELEFONE1"));
            final MarketDataSource api = ApiClient.INSTANCE.getService();
            final Order order = model.order;
            // If the model holds no order, the request goes out with id 0.
            api.cancelOrder(order != null ? order.getId() : 0, reason, phone, cancelResultCallback);
        }
        else
        {
            // The toast kept in ToastHolder.toast is cancelled and the slot cleared before the new
            // toast is stored, so repeated empty submits replace the message.
            final Toast current = ToastHolder.toast;
            if (current != null) {
                current.cancel();
            }
            ToastHolder.toast = null;
            final Toast toast = Toast.makeText(act, "Por favor, digite um motivo de cancelamento.", Toast.LENGTH_LONG);
            ToastHolder.toast = toast;
            if (toast != null) {
                toast.show();
            }
        }
        return Unit.INSTANCE;
    }

    public CancelReasonSubmitCallback(OrderDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
