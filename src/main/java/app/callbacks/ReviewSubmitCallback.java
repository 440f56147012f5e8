/*
 * Handles the answer to a request for a custom review form. In every case it first dismisses the
 * shared loading dialog if that dialog is showing. With no error it opens a ReviewDialog for the
 * form, built with the market id and the customer and order ids. With an error it shows a long
 * toast that wraps the error text in a fixed message, replacing any toast held in ToastHolder.
 */
package app.callbacks;

import android.app.Dialog;
import android.widget.Toast;

import app.crm.ToastHolder;
import com.caltanor.core.activities.MarketMenuActivity;
import com.caltanor.core.model.customreviews.CustomReview;
import dialogs.ReviewDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import app.loading.LoadingDialogHolder;

/**
 * Result of fetching the custom review form as (review, error). customerId and orderId pass through
 * unchanged to the review dialog.
 */
public final class ReviewSubmitCallback extends Lambda<Unit> implements Function2<CustomReview, String, Unit> {
    public final MarketMenuActivity activity;
    public final String marketId;
    public final int customerId, orderId;

    public ReviewSubmitCallback(MarketMenuActivity activity, String marketId, int customerId, int orderId) {
        super(2);
        this.activity = activity;
        this.marketId = marketId;
        this.customerId = customerId;
        this.orderId = orderId;
    }

    @Override
    public Unit invoke(CustomReview customReview, String error) {
        // Dismissal comes before the branch so the spinner closes on both success and failure.
        Dialog dialog = LoadingDialogHolder.dialog;
        if (dialog != null && dialog.isShowing()) {
            Dialog current = LoadingDialogHolder.dialog;
            if (current != null) {
                current.dismiss();
            }
        }

        // On success customReview is passed as received, and the int ids are boxed to match the
        // dialog's parameters.
        if (error == null)
            new ReviewDialog(
                    activity,
                    customReview,
                    marketId,
                    Integer.valueOf(customerId),
                    Integer.valueOf(orderId),
                    null,
                    32
            ).show();
        else {
            // Example: an error of "timeout" ends the message with "(timeout)" in parentheses.
            String message = "Ocorreram erros ao avaliar seu pedido (" + error + ")";
            Toast previous = ToastHolder.toast;
            if (previous != null) {
                previous.cancel();
            }
            ToastHolder.toast = null;
            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            ToastHolder.toast = toast;
            if (toast != null) {
                toast.show();
            }
        }

        return Unit.INSTANCE;
    }
}
