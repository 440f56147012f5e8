/*
 * Receives a delivery fee quote as tax, round-trip fee and error, and first dismisses the shared
 * loading dialog. On success it shows a confirmation whose label depends on whether the order is
 * drive-thru and whose amounts may include the market's service tax. Accepting the confirmation
 * runs SetDeliveryTaxCallback with the raw quote. On error it shows a failure toast.
 */
package app.callbacks;

import android.app.Dialog;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import app.core.AppUtils;
import app.crm.ToastHolder;
import format.CurrencyFormatter;
import kotlin.jvm.functions.Function3;
import app.impulse.CallbackClickListener;
import kotlin.jvm.internal.Lambda;
import app.loading.LoadingDialogHolder;

import com.caltanor.core.activities.AddressActivity;
import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.model.Market;
import com.caltanor.core.singletons.CurrentOrder;

import caltanor.fgl.com.mercantildahora.R;

public final class ShowDeliveryTaxDialog extends Lambda implements Function3 {
   public final Market market;
   public final AddressActivity activity;

   public ShowDeliveryTaxDialog(Market market, AddressActivity activity) {
      super(3);
      this.market = market;
      this.activity = activity;
   }

   @Override
   public Object invoke(Object o, Object o1, Object o2) {
      // The numbers are unboxed through Number, so any boxed numeric type works, and a null
      // throws.
      double tax = ((Number) o).doubleValue();
      double roundTrip = ((Number) o1).doubleValue();
      String error = (String) o2;
      Dialog dialog = LoadingDialogHolder.dialog;
      if (dialog != null && dialog.isShowing()) {
         Dialog current = LoadingDialogHolder.dialog;
         if (current != null) {
            current.dismiss();
         }
      }

      if (error == null) {
         DeliveryMethod deliveryMethod = CurrentOrder.Companion.getInstance().getDeliveryMethod();
         String taxLabel;
         if (deliveryMethod != null && deliveryMethod.isDrivethru()) {
            taxLabel = "taxa de Retirada";
         } else {
            taxLabel = "taxa de entrega";
         }

         Market market = this.market;
         double combinedTax;
         // With the market's sum flag set, a service tax of 2.0 and a tax of 5.0 show as 7.0; a
         // null market shows the tax alone.
         if (market != null && market.getShouldSumServiceWithDeliveryTax()) {
            combinedTax = this.market.getServiceTax() + tax;
         } else {
            combinedTax = tax;
         }

         String message;
         // The round-trip amount gets the same service-tax sum and comes first in the message,
         // followed by the one-way amount.
         if (roundTrip > 0.0) {
            Market market1 = this.market;
            double combinedRoundTrip = market1 != null && market1.getShouldSumServiceWithDeliveryTax()
                    ? this.market.getServiceTax() + roundTrip : roundTrip;
            message = this.activity.getString(R.string.round_trip_full_address_tax_message, taxLabel,
                    CurrencyFormatter.toCurrency(Double.valueOf(combinedRoundTrip)), CurrencyFormatter.toCurrency(Double.valueOf(combinedTax)));
         } else {
            message = this.activity.getString(R.string.tax_full_address_tax_message, taxLabel,
                    CurrencyFormatter.toCurrency(Double.valueOf(combinedTax)));
         }

         AddressActivity activity = this.activity;
         // The callback receives the unsummed tax and round trip, so the stored fees leave out the
         // service tax shown in the dialog.
         SetDeliveryTaxCallback callback = new SetDeliveryTaxCallback(tax, roundTrip, activity);
         // The dialog needs a live activity, so a null or finishing one skips it.
         if (!(activity != null && activity.isFinishing()) && activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(taxLabel);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.yes, new CallbackClickListener(callback, 4));
            builder.setNegativeButton(R.string.no, null);
            builder.create().show();

            try {
               AppUtils.announce(activity, message);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else {
         AddressActivity activity = this.activity;
         // The previous toast is cancelled and replaced in ToastHolder, so repeated failures show
         // one message at a time.
         Toast previous = ToastHolder.toast;
         if (previous != null) {
            previous.cancel();
         }

         ToastHolder.toast = null;
         Toast toast = Toast.makeText(activity, "Ocorreram problemas ao estimar o valor da sua entrega.", Toast.LENGTH_LONG);
         ToastHolder.toast = toast;
         if (toast != null) {
            toast.show();
         }
      }

      return Unit.INSTANCE;
   }
}
