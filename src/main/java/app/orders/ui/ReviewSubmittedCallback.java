/*
 * Handles the reply to a review request made by RateOrderAction. invoke takes a CustomReview and
 * an error string, and first dismisses the shared loading dialog if it is showing. With no error,
 * a review that has questions opens a ReviewDialog for the current user and order. A null review
 * or one with no questions shows a thank-you toast and refreshes the orders. With an error, a
 * toast shows the error text and nothing is refreshed.
 */
package app.orders.ui;

import android.app.Dialog;
import android.widget.Toast;

import com.caltanor.core.model.UserProfile;
import com.caltanor.core.model.customreviews.CustomReview;
import com.caltanor.core.orders.activities.OrdersActivity;
import com.caltanor.core.orders.model.Order;

import app.crm.ToastHolder;
import dialogs.ReviewDialog;
import app.loading.LoadingDialogHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ReviewSubmittedCallback extends Lambda implements Function2 {
    public final Order order;
    public final OrdersActivity activity;
    public final String marketId;

    @Override
    public Object invoke(final Object o, final Object o2)
    {
        final CustomReview review = (CustomReview)o;
        final String error = (String)o2;
        final Dialog dialog = LoadingDialogHolder.dialog;
        if (dialog != null && dialog.isShowing()) {
            final Dialog dialog2 = LoadingDialogHolder.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
        }
        // Any non-null error string, even an empty one, takes the failure branch.
        if (error == null) {
            // Example: a null error with a review of three questions opens the dialog; a null
            // error with a null review goes to the thank-you toast.
            if (review != null && !review.getQuestions().isEmpty()) {
                final Integer userId = UserProfile.Companion.getCurrentUser().getId();
                // A current user without an id is passed to the dialog as 0.
                final int id = userId != null ? userId.intValue() : 0;
                final int orderId = order.getId();
                // This branch does not refresh by itself; it hands RefreshOrdersAction to
                // ReviewDialog instead.
                final RefreshOrdersAction refreshOrdersAction = new RefreshOrdersAction(this.activity);
                final ReviewDialog reviewDialog = new ReviewDialog(this.activity, review, this.marketId, Integer.valueOf(id), Integer.valueOf(orderId), refreshOrdersAction);
                reviewDialog.show();
            }
            else {
                final OrdersActivity act = this.activity;
                final Toast current = ToastHolder.toast;
                if (current != null) {
                    current.cancel();
                }
                ToastHolder.toast = null;
                final Toast toast = Toast.makeText(act, "Obrigado pela sua opinião!", Toast.LENGTH_LONG);
                ToastHolder.toast = toast;
                if (toast != null) {
                    toast.show();
                }
                this.activity.refresh();
            }
        }
        else {
            final OrdersActivity act = this.activity;
            // For an error of "timeout", the toast text is the fixed prefix followed by (timeout).
            final String message = "Ocorreram erros ao avaliar seu pedido (" + error + ')';
            final Toast current = ToastHolder.toast;
            if (current != null) {
                current.cancel();
            }
            ToastHolder.toast = null;
            final Toast toast = Toast.makeText(act, message, Toast.LENGTH_LONG);
            ToastHolder.toast = toast;
            if (toast != null) {
                toast.show();
            }
        }
        return Unit.INSTANCE;
    }

    public ReviewSubmittedCallback(Order order, OrdersActivity activity, String marketId) {
        super(2);
        this.order = order;
        this.activity = activity;
        this.marketId = marketId;
    }
}
