/*
 * Runs when the user accepts a quoted delivery fee. It stores the fee on the current order's
 * delivery method, stores the round-trip fee only when it is positive, and then opens the products
 * screen through AddressActivity.
 */
package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.caltanor.core.activities.AddressActivity;
import com.caltanor.core.model.DeliveryMethod;
import com.caltanor.core.singletons.CurrentOrder;

public final class SetDeliveryTaxCallback extends Lambda implements Function0 {
   public final double tax;
   public final double roundTrip;
   public final AddressActivity activity;

   public SetDeliveryTaxCallback(double tax, double roundTrip, AddressActivity activity) {
      super(0);
      this.tax = tax;
      this.roundTrip = roundTrip;
      this.activity = activity;
   }

   @Override
   public Object invoke() {
      DeliveryMethod deliveryMethod = CurrentOrder.Companion.getInstance().getDeliveryMethod();
      // With no delivery method set, both writes are skipped but navigation still happens.
      if (deliveryMethod != null) {
         deliveryMethod.setTax(this.tax);
      }
      // A zero or negative round trip leaves any earlier value on the method unchanged.
      if (this.roundTrip > 0.0) {
         DeliveryMethod deliveryMethod1 = CurrentOrder.Companion.getInstance().getDeliveryMethod();
         if (deliveryMethod1 != null) {
            deliveryMethod1.setRoundTrip(this.roundTrip);
         }
      }

      AddressActivity.openProductsActivity(this.activity);
      return Unit.INSTANCE;
   }
}
