/*
 * Handles the payment-types result for the brand info screen as a list and an error. On success it
 * turns the types into list items and shows them in paymentTypesList with a linear layout. It then
 * asks for the market's delivery times with BrandHoursCallback as the receiver, which in turn
 * loads the app details. On error it dismisses the shared loading dialog and shows the error text
 * in a long toast through the shared ToastHolder slot, which ends the chain.
 */
package app.callbacks;

import android.app.Dialog;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiClient;
import app.crm.ToastHolder;
import app.product.list.PaymentTypeAdapter;
import app.product.list.PaymentTypeItem;
import com.caltanor.core.activities.BrandInfoActivity;
import com.caltanor.core.model.PaymentType;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import app.loading.LoadingDialogHolder;
import datasource.MarketDataSource;

import java.util.List;

public final class BrandPaymentTypesCallback extends Lambda<Unit> implements Function2<List<? extends PaymentType>, String, Unit> {
    public final BrandInfoActivity activity;
    public final String marketId;

    public BrandPaymentTypesCallback(BrandInfoActivity activity, String marketId) {
        super(2);
        this.activity = activity;
        this.marketId = marketId;
    }

    @Override
    public Unit invoke(List<? extends PaymentType> paymentTypes, String error) {
        // The chain continues only here: the delivery-times request goes out after the list is
        // bound, and marketId is handed on unchanged to BrandHoursCallback.
        if (error == null) {
            List<PaymentTypeItem> items = PaymentType.Companion.toItems(paymentTypes);
            PaymentTypeAdapter adapter = new PaymentTypeAdapter(items, null, 2);
            activity.binding.paymentTypesList.setAdapter(adapter);
            activity.binding.paymentTypesList.setLayoutManager(new LinearLayoutManager(activity));

            // update schedule
            MarketDataSource.getDeliveryTimes$default(
                    ApiClient.instance(), null, null, null, marketId,
                    new BrandHoursCallback(activity, marketId), 7, null);
        } else {
            // Closing the loading dialog happens only on failure, since on success the next
            // request in the chain still needs it shown.
            Dialog dialog = LoadingDialogHolder.dialog;
            if (dialog != null && dialog.isShowing()) {
                Dialog current = LoadingDialogHolder.dialog;
                if (current != null) {
                    current.dismiss();
                }
            }

            // Any toast already held in ToastHolder is cancelled first, then replaced, so only the
            // latest error stays on screen.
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
