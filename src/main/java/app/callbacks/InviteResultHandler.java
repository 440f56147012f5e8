/*
 * Handles the completion of a list invite request, taking only an error text, where null means
 * success. It always closes the shared loading dialog first. On success it refreshes the list
 * screen and shows the invite-sent string; on failure it shows a message with the error appended.
 * Both paths replace any earlier toast held in ToastHolder.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.caltanor.core.activities.ProductListDetailActivity;

import app.crm.ToastHolder;
import app.loading.LoadingDialogHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Result of sending a list invite: hides the loading dialog, then refreshes and shows a success
 * toast when there is no error, or shows the error in a toast.
 */
public final class InviteResultHandler extends Lambda implements Function1 {
    public final ProductListDetailActivity activity;

    @Override
    public Object invoke(Object errorMsg) {
        String error = (String) errorMsg;
        Dialog dialog = LoadingDialogHolder.dialog;
        // This is the dialog InviteSender put into the holder before sending the request; it is
        // dismissed only while it is showing.
        if (dialog != null && dialog.isShowing()) {
            Dialog it = LoadingDialogHolder.dialog;
            if (it != null) {
                it.dismiss();
            }
        }
        if (error == null) {
            ProductListDetailActivity productListDetailActivity = this.activity;
            productListDetailActivity.refresh();
            Context applicationContext = this.activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            Intrinsics.checkNotNullParameter(applicationContext, "context");
            // Cancelling the held toast before creating the new one keeps messages from queuing
            // behind each other; the holder then keeps the new toast for the next caller.
            Toast previous = ToastHolder.toast;
            if (previous != null) {
                previous.cancel();
            }
            ToastHolder.toast = null;
            Toast toast = Toast.makeText(applicationContext,
                    applicationContext.getString(caltanor.fgl.com.mercantildahora.R.string.conviteEnviado), Toast.LENGTH_SHORT);
            ToastHolder.toast = toast;
            if (toast != null) {
                toast.show();
            }
        } else {
            Context applicationContext = this.activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            // For example, an error text of "timeout" makes the message end in "(timeout)".
            String message = "Ocorreram erros ao enviar o convite (" + error + ")";
            Intrinsics.checkNotNullParameter(applicationContext, "context");
            Toast previous = ToastHolder.toast;
            if (previous != null) {
                previous.cancel();
            }
            ToastHolder.toast = null;
            Toast toast = Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT);
            ToastHolder.toast = toast;
            if (toast != null) {
                toast.show();
            }
        }
        return Unit.INSTANCE;
    }

    public InviteResultHandler(ProductListDetailActivity productListDetailActivity) {
        super(1);
        this.activity = productListDetailActivity;
    }
}
