/*
 * Failure handler for MercafacilSalesClient.fetchOffers, registered by UserSalesCallback. It
 * reports a failed request as a null offer list, a null second argument and the FuelError's
 * localized message.
 */
package app.crm;

import com.caltanor.core.model.crm.OfferCRM;

import java.util.List;

import app.offer.ApiError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PromotionsErrorHandler extends Lambda implements Function1 {
    public final Function3<List<OfferCRM>, ApiError, String, Unit> callback;

    public PromotionsErrorHandler(Function3<? super List<OfferCRM>, ? super ApiError, ? super String, Unit> callback) {
        super(1);
        this.callback = (Function3<List<OfferCRM>, ApiError, String, Unit>) (Function3) callback;
    }

    @Override
    public Object invoke(Object r) {
        Exception it = (com.github.kittinunf.fuel.core.FuelError) r;
        Intrinsics.checkNotNullParameter(it, "it");
        // Only the third argument carries the failure, and MercafacilPromotionsParser leaves it
        // null on success. A non-null text therefore marks an error, though a message that is
        // itself null looks the same as success there.
        callback.invoke(null, null, it.getLocalizedMessage());
        return Unit.INSTANCE;
    }
}
