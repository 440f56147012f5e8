/*
 * Adapts the two-argument club offers response of the direct API path in CrmOffers.loadOffers to
 * the four-argument caller callback.
 */
package app.impulse;

import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.products.model.Mix;

import java.util.List;

import app.offer.ApiError;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class MixesCallback extends Lambda implements Function2 {
    public final Function4<List<OfferCRM>, List<Mix>, ApiError, String, Unit> callBack;

    public MixesCallback(Function4<? super List<OfferCRM>, ? super List<Mix>, ? super ApiError, ? super String, Unit> callBack) {
        super(2);
        this.callBack = (Function4<List<OfferCRM>, List<Mix>, ApiError, String, Unit>) (Function4) callBack;
    }

    @Override
    public Object invoke(Object list, Object message) {
        List<Mix> mixes = (List<Mix>) list;
        String error = (String) message;
        // Offers and CRM data are null here; mixes and error message pass through unchanged, so an
        // error reaches the caller with whatever mix list came with it.
        this.callBack.invoke(null, mixes, null, error);
        return Unit.INSTANCE;
    }
}
