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
import progress.DialogHolder;

/**
 * Result of fetching the custom review form as (review, error). score and maxScore pass through
 * unchanged to the review dialog.
 */
public final class ReviewSubmitCallback extends Lambda<Unit> implements Function2<CustomReview, String, Unit> {
    public final MarketMenuActivity activity;
    public final String orderId;
    public final int score, maxScore;

    public ReviewSubmitCallback(MarketMenuActivity activity, String orderId, int score, int maxScore) {
        super(2);
        this.activity = activity;
        this.orderId = orderId;
        this.score = score;
        this.maxScore = maxScore;
    }

    @Override
    public Unit invoke(CustomReview customReview, String error) {
        // The loading dialog is closed on both outcomes.
        Dialog dialog = DialogHolder.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            Dialog current = DialogHolder.loadingDialog;
            if (current != null) {
                current.dismiss();
            }
        }

        // Success opens the review dialog for this order. Failure puts the error text inside a
        // toast that replaces any earlier one.
        if (error == null)
            new ReviewDialog(
                    activity,
                    customReview,
                    orderId,
                    Integer.valueOf(score),
                    Integer.valueOf(maxScore),
                    null,
                    32
            ).show();
        else {
            String message = "Ocorreram erros ao avaliar seu pedido (" + error + ")";
            Toast previous = ToastHolder.currentToast;
            if (previous != null) {
                previous.cancel();
            }
            ToastHolder.currentToast = null;
            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            ToastHolder.currentToast = toast;
            if (toast != null) {
                toast.show();
            }
        }

        return Unit.INSTANCE;
    }
}
