/*
 * Shows the outcome of a delivery time change on the order detail screen. A true argument
 * refreshes the activity and then shows a success toast. False only shows a failure toast and
 * leaves the screen unchanged. Both branches cancel the toast in ToastHolder.toast, clear the slot
 * and store the new toast there before showing it.
 */
package app.orders.ui;

import android.widget.Toast;

import com.caltanor.core.orders.activities.OrderDetailActivity;

import app.crm.ToastHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChangeTimeResultCallback extends Lambda implements Function1
{
    public final OrderDetailActivity activity;

    @Override
    public Object invoke(final Object p)
    {
        // Casting a null argument to boolean throws during unboxing.
        final boolean booleanValue = (boolean)p;

        final OrderDetailActivity act = this.activity;
        Toast toast;
        if (booleanValue)
        {
            // Only the success branch reloads the order, so a failed change leaves the old time on
            // screen.
            act.refresh();
            final Toast current = ToastHolder.toast;
            if (current != null) {
                current.cancel();
            }
            ToastHolder.toast = null;
            toast = Toast.makeText(act, "Pedido alterado com sucesso", Toast.LENGTH_LONG);
            ToastHolder.toast = toast;
            if (toast != null) {
                toast.show();
            }
        }
        else
        {
            final Toast current = ToastHolder.toast;
            if (current != null) {
                current.cancel();
            }
            ToastHolder.toast = null;
            toast = Toast.makeText(act, "Não foi possivel alterar o horário do seu pedido.", Toast.LENGTH_LONG);
            ToastHolder.toast = toast;
            if (toast != null) {
                toast.show();
            }
        }
        return Unit.INSTANCE;
    }

    public ChangeTimeResultCallback(OrderDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
