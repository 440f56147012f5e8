/*
 * Reports a failed request from CrmClient.fetchLoyaltyState as a null customer plus the error's
 * localized message. It pairs with CustomerPropzParser, which sends the customer with a null
 * message.
 */
package app.crm;

import com.caltanor.core.model.crm.CustomerCRMPropz;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CustomerErrorHandler extends Lambda implements Function1 {
    public final Function2<CustomerCRMPropz, String, Unit> callback;

    public CustomerErrorHandler(Function2<? super CustomerCRMPropz, ? super String, Unit> callback) {
        super(1);
        this.callback = (Function2<CustomerCRMPropz, String, Unit>) callback;
    }

    @Override
    public Object invoke(Object r) {
        Exception it = (com.github.kittinunf.fuel.core.FuelError) r;
        Intrinsics.checkNotNullParameter(it, "it");
        // The null customer is what marks the failure, because getLocalizedMessage can itself
        // return null.
        callback.invoke(null, it.getLocalizedMessage());
        return Unit.INSTANCE;
    }
}
