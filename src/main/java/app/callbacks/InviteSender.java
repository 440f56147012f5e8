/*
 * Starts a list invite. It puts a non-cancelable loading dialog in the shared holder and shows it
 * unless the activity is finishing. It then asks the API service to invite the stored token to the
 * activity's received list. The result goes to InviteResultHandler, which dismisses that same
 * dialog through the holder.
 */
package app.callbacks;

import android.app.Activity;

import com.caltanor.core.activities.ProductListDetailActivity;
import com.caltanor.core.model.ProductList;

import datasource.MarketDataSource;
import dialogs.LoadingDialog;
import app.loading.LoadingDialogHolder;
import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the loading dialog and sends the invite for the received list.
 */
public final class InviteSender extends Lambda implements Function0 {
    public final ProductListDetailActivity activity;
    public final String token;

    @Override
    public Object invoke() {
        Activity context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        (LoadingDialogHolder.dialog = new LoadingDialog(context, null, 2)).setCancelable(false);
        if (!context.isFinishing()) {
            LoadingDialog dialog = LoadingDialogHolder.dialog;
            if (dialog != null) {
                dialog.show();
            }
        }
        MarketDataSource api = ApiClient.INSTANCE.getService();
        ProductList productList = this.activity.receivedList;
        // receivedList must be set on the activity first. Otherwise this throws and no request is
        // sent, even though the dialog is already showing.
        if (productList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("receivedList");
            throw null;
        }
        api.inviteToProductList(productList.getId(), this.token, new InviteResultHandler(this.activity));
        return Unit.INSTANCE;
    }

    public InviteSender(ProductListDetailActivity productListDetailActivity, String token) {
        super(0);
        this.activity = productListDetailActivity;
        this.token = token;
    }
}
