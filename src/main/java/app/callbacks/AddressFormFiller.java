/*
 * Runs as a one-argument callback that receives an address lookup result as a JSONObject. It
 * closes the shared loading dialog if that dialog is still showing. It then copies four values
 * from the JSON into the payment screen's street, neighborhood, city and state inputs. It reads
 * the activity's binding again before each field and stops with an uninitialized-property
 * exception if the binding has not been set yet.
 */
package app.callbacks;

import android.app.Dialog;
import android.widget.EditText;

import com.caltanor.core.activities.OnlinePaymentActivity;

import app.loading.LoadingDialogHolder;
import kotlin.jvm.functions.Function1;
import databinding.OnlinePaymentBinding;
import util.JsonExtensions;
import kotlin.jvm.internal.Lambda;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/** Closes the open dialog and fills the address fields from the lookup result. */
public final class AddressFormFiller extends Lambda implements Function1 {
    public final OnlinePaymentActivity activity;

    public AddressFormFiller(OnlinePaymentActivity activity) { super(1); this.activity = activity; }

    @Override public Object invoke(Object v) {
        JSONObject it = (JSONObject) v;
        Dialog dialog = LoadingDialogHolder.dialog;
        // The dialog is dismissed only while it is showing, so a dialog that is already closed is
        // left alone.
        if (dialog != null && dialog.isShowing()) { Dialog d = LoadingDialogHolder.dialog; if (d != null) d.dismiss(); }
        OnlinePaymentBinding binding = activity.binding;
        if (binding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        // A null result writes null into every field, which empties the inputs instead of keeping
        // their old text.
        binding.streetInput.setText(it == null ? null : JsonExtensions.stringOrNull(it, "logradouro"));
        OnlinePaymentBinding binding2 = activity.binding;
        if (binding2 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        binding2.neighborhoodInput.setText(it == null ? null : JsonExtensions.stringOrNull(it, "bairro"));
        OnlinePaymentBinding binding3 = activity.binding;
        if (binding3 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        binding3.cityInput.setText(it == null ? null : JsonExtensions.stringOrNull(it, "localidade"));
        OnlinePaymentBinding binding4 = activity.binding;
        if (binding4 == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
        binding4.stateInput.setText(it == null ? null : JsonExtensions.stringOrNull(it, "uf"));
        return Unit.INSTANCE;
    }
}
