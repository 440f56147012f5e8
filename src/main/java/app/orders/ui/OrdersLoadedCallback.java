/*
 * Observer for a newly loaded orders list on OrdersActivity. It first dismisses the shared loading
 * dialog if it is showing. An empty list then gets the naoFezPedidos text in an indefinite
 * Snackbar. A non-empty list gets a PhoneFormatter adapter on the binding's RecyclerView. The
 * adapter receives the list, the allowCancel flag, and OrderOptionsAction, OpenOrderDetailAction
 * and OpenOrderChatAction bound to the same activity.
 */
package app.orders.ui;

import android.app.Dialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.caltanor.core.orders.activities.OrdersActivity;

import java.util.List;

import caltanor.fgl.com.mercantildahora.R;

import app.databinding.OrdersBinding;
import app.loading.LoadingDialogHolder;
import app.product.list.PhoneFormatter;

import androidx.lifecycle.Observer;

public final class OrdersLoadedCallback implements Observer
{
    public final OrdersActivity activity;
    public final boolean allowCancel;

    @Override
    public final void onChanged(final Object p)
    {
        final OrdersActivity act = this.activity;
        // The value must be a non-null List; a null one throws at isEmpty.
        final List list = (List)p;

        final Dialog dialog = LoadingDialogHolder.dialog;
        // The loading dialog is closed before either branch, so neither the Snackbar nor the list
        // appears beneath it.
        if (dialog != null && dialog.isShowing()) {
            final Dialog dialog2 = LoadingDialogHolder.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
        if (list.isEmpty())
        {
            final int naoFezPedidos = R.string.naoFezPedidos;
            final CharSequence text = act.getText(naoFezPedidos);

            // LENGTH_INDEFINITE keeps the Snackbar, anchored to the containerPedidos view, until
            // it is dismissed or replaced.
            Snackbar.make(act.findViewById(R.id.containerPedidos), text, BaseTransientBottomBar.LENGTH_INDEFINITE).show();
        }
        else
        {
            final PhoneFormatter phoneFormatter = new PhoneFormatter(list, new OrderOptionsAction(act), new OpenOrderDetailAction(act), new OpenOrderChatAction(act), allowCancel);

            final OrdersBinding binding = act.binding;
            final RecyclerView recyclerView = binding.recyclerView;
            // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the list is not
            // reversed.
            final LinearLayoutManager layout = new LinearLayoutManager(act, 1, false);

            // Each non-empty update installs a new layout manager and adapter, so the list is
            // rebuilt from the latest data.
            recyclerView.setLayoutManager(layout);

            act.binding.recyclerView.setAdapter(phoneFormatter);
        }
    }

    public OrdersLoadedCallback(OrdersActivity activity, boolean allowCancel) {
        this.activity = activity;
        this.allowCancel = allowCancel;
    }
}
