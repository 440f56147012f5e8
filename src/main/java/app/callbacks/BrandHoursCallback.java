/*
 * Receives the result of a delivery-times request as operating days, a warning and an error. On
 * success it puts the formatted times, under a fixed heading, into the activity's hours text. It
 * then requests the market's app details with BrandDetailsCallback as the receiver, so the brand
 * screen fills in through a chain of requests. On error it closes the shared loading dialog and
 * shows the error in a long toast. The warning argument is never read.
 */
package app.callbacks;

import android.app.Dialog;
import android.widget.Toast;

import app.api.ApiClient;
import app.crm.ToastHolder;
import com.caltanor.core.activities.BrandInfoActivity;
import com.caltanor.core.model.OperatingDay;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import app.loading.LoadingDialogHolder;

import java.util.List;

public final class BrandHoursCallback extends Lambda<Unit> implements Function3<List<? extends OperatingDay>, String, String, Unit> {
    public final BrandInfoActivity activity;
    public final String marketId;

    public BrandHoursCallback(BrandInfoActivity activity, String marketId) {
        super(3);
        this.activity = activity;
        this.marketId = marketId;
    }

    @Override
    public Unit invoke(List<? extends OperatingDay> operatingDays, String warning, String error) {
        // A null error marks success, and operatingDays goes to formatTimes as given.
        if (error == null) {
            activity.binding.hoursText.setText("Próximos horários:\n" + OperatingDay.Companion.formatTimes(operatingDays));

            ApiClient.instance().getMarketAppInfos(marketId, new BrandDetailsCallback(activity));
        } else {
            // Only the error branch dismisses the loading dialog; on success it stays open while
            // the app-details request runs.
            Dialog dialog = LoadingDialogHolder.dialog;
            if (dialog != null && dialog.isShowing()) {
                Dialog current = LoadingDialogHolder.dialog;
                if (current != null) {
                    current.dismiss();
                }
            }

            // The previous shared toast is cancelled so messages don't stack, and the new one is
            // stored back in ToastHolder so the next caller can cancel it.
            Toast previous = ToastHolder.toast;
            if (previous != null) {
                previous.cancel();
            }
            ToastHolder.toast = null;
            Toast toast = Toast.makeText(activity, error, Toast.LENGTH_LONG);
            ToastHolder.toast = toast;
            if (toast != null) {
                toast.show();
            }
        }

        return Unit.INSTANCE;
    }
}
