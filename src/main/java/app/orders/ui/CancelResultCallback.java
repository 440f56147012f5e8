/*
 * Shows the result of a cancel-order request on the order detail screen. A true argument picks the
 * cancellation-sent title and text, and false picks the error title and the cancellation error
 * message. Either way an AlertDialog with an OK button from DialogButtons.addOkButton is shown,
 * and the message is passed to AppUtils.announce.
 */
package app.orders.ui;

import androidx.appcompat.app.AlertDialog;

import com.caltanor.core.orders.activities.OrderDetailActivity;

import app.callbacks.DialogButtons;
import app.core.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import caltanor.fgl.com.mercantildahora.R;

public final class CancelResultCallback extends Lambda implements Function1 {
    public final OrderDetailActivity activity;

    @Override
    public Object invoke(final Object p)
    {
        // Unboxing throws on a null argument, so the caller must always pass a Boolean.
        final boolean cancelled = (Boolean)p;
        final OrderDetailActivity act = this.activity;
        final String title;
        final String message;
        final AlertDialog.Builder builder;
        if (cancelled)
        {
            title = act.getString(R.string.cancelamentoEnviado);

            message = act.getString(R.string.textoCancelamentoEnviado);
            // On a finishing activity the method returns before building the dialog, so nothing is
            // shown or announced.
            if (act.isFinishing())
            {
                return Unit.INSTANCE;
            }
            builder = new AlertDialog.Builder(act, R.style.AppCompatAlertDialogStyle);
        }
        else
        {
            title = act.getString(R.string.error);

            message = act.getString(R.string.cancelation_error_message);
            if (act.isFinishing())
            {
                return Unit.INSTANCE;
            }
            builder = new AlertDialog.Builder(act, R.style.AppCompatAlertDialogStyle);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        DialogButtons.addOkButton(null, 3, builder, R.string.ok).create().show();
        // Any exception from announce is printed and swallowed, so the dialog stays up and invoke
        // still returns Unit.
        try {
            AppUtils.announce(act, message);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    public CancelResultCallback(OrderDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
