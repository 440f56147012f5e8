/*
 * Decides what happens when the user picks a payment type for the current order. A type whose
 * maximum order value is below the order total is refused with a toast, and the screen stays open.
 * A type with installments gets a single-choice dialog of the installments the total qualifies
 * for. It also gets a toast with how much more is needed for the first larger one; if nothing
 * qualifies, the type is returned at once. Cash opens a change dialog with a CashChangeCallback,
 * and any other type is returned through returnResult before the activity finishes.
 */
package app.callbacks;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.crm.ToastHolder;
import helpers.ListItemClickListener;
import com.caltanor.core.activities.PaymentTypesActivity;
import com.caltanor.core.enums.DialogType;
import com.caltanor.core.model.PaymentType;
import com.caltanor.core.singletons.CurrentOrder;
import dialogs.InfoDialog;
import app.dialog.CashPaymentDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import caltanor.fgl.com.mercantildahora.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PaymentTypeSelectedCallback extends Lambda<Unit> implements Function1<PaymentType, Unit> {
    public final PaymentTypesActivity activity;

    public PaymentTypeSelectedCallback(PaymentTypesActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(PaymentType paymentType) {
        // A null maximum means no limit. Example: a maximum of 100.0 with a total of 120.0 is
        // refused, while a total of exactly 100.0 passes because the test is strict.
        if (null != paymentType.getMaxOrderValue() && paymentType.getMaxOrderValue() < CurrentOrder.Companion.getInstance().getTotalPrice()) {
            String message = "O valor máximo para pedidos com essa forma de pagamento foi excedido.";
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
        } else if (paymentType.hasInstallments()) {
            // The total is read once and used by both scans below, so they judge against the same
            // value.
            double totalPrice = CurrentOrder.Companion.getInstance().getTotalPrice();

            // installments the current total already qualifies for (a single parcel always does)
            List<PaymentType.Installment> nextInstallmentList = null;
            List<PaymentType.Installment> installments = paymentType.getInstallmentList();
            if (installments != null) {
                nextInstallmentList = new ArrayList<>();
                for (PaymentType.Installment installment : installments) {
                    Double minValue = installment.getMinValue();
                    // A null minimum counts as 0.0 and always qualifies, and a one-parcel entry is
                    // kept even when its minimum is above the total. Example: with a total of 80
                    // and entries 1x min 200, 2x min 50 and 3x min 100, the kept list is 1x and
                    // 2x.
                    if ((minValue == null ? 0.0 : minValue) <= totalPrice || installment.getNumberOfParcels() == 1) {
                        nextInstallmentList.add(installment);
                    }
                }
            }

            // first installment whose minimum value is still above the total
            PaymentType.Installment nextInstallment = null;
            List<PaymentType.Installment> allInstallments = paymentType.getInstallmentList();
            if (allInstallments != null) {
                for (PaymentType.Installment installment : allInstallments) {
                    Double minValue = installment.getMinValue();
                    // In the same example, 3x with min 100 is the first non-single entry above 80
                    // and is chosen. The scan stops at the first match in list order, not at the
                    // smallest minimum.
                    if ((minValue == null ? 0.0 : minValue) > totalPrice && installment.getNumberOfParcels() != 1) {
                        nextInstallment = installment;
                        break;
                    }
                }
            }

            if (nextInstallment != null) {
                Double minValue = nextInstallment.getMinValue();
                // In the example, dif is 100 - 80 = 20.0, which is formatted together with parcel
                // count 3. This toast uses the application context and shows next to the dialog.
                double dif = (minValue != null ? minValue : 0.0) - totalPrice;
                String msg = activity.getString(R.string.mensagemParcelamento, dif, nextInstallment.getNumberOfParcels());
                Context applicationContext = activity.getApplicationContext();
                Toast previous = ToastHolder.toast;
                if (previous != null) {
                    previous.cancel();
                }
                ToastHolder.toast = null;
                Toast toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG);
                ToastHolder.toast = toast;
                if (toast != null) {
                    toast.show();
                }
            }

            // A null installment list, or one where nothing qualifies, returns the type with no
            // installment and closes the screen.
            if (nextInstallmentList == null || nextInstallmentList.isEmpty()) {
                PaymentTypesActivity.returnResult(activity, paymentType, null, 2);
                activity.finish();
            } else {
                String title = activity.getString(R.string.parcelamento);
                InstallmentSelectedCallback cb = new InstallmentSelectedCallback(activity, paymentType);
                // If the activity is already finishing, no dialog is shown, and this callback
                // neither returns a result nor calls finish.
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle(title);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_singlechoice);
                    for (PaymentType.Installment installment : nextInstallmentList) {
                        // Row labels come from each installment's toString. Rows are added in
                        // nextInstallmentList order, and the same list is handed to
                        // ListItemClickListener together with InstallmentSelectedCallback.
                        adapter.add(String.valueOf(installment));
                    }
                    builder.setAdapter(adapter, new ListItemClickListener<>(cb, nextInstallmentList, 2));
                    builder.setCancelable(true);
                    builder.show();
                }
            }

        } else if (Objects.equals(paymentType.getCompany(), "cash")) {
            // For cash, the activity is not finished here; the change dialog gets a
            // CashChangeCallback holding the activity and the chosen type.
            new CashPaymentDialog(
                    activity,
                    activity.getString(R.string.pagamentoDinheiro),
                    DialogType.CHANGE,
                    activity.getString(R.string.trocoMessage),
                    null,
                    null,
                    new CashChangeCallback(activity, paymentType)
            ).show();
        } else {
            // A type with no limit problem, no installments and not cash is returned right away
            // with no installment.
            PaymentTypesActivity.returnResult(activity, paymentType, null, 2);
            activity.finish();
        }

        return Unit.INSTANCE;
    }
}
