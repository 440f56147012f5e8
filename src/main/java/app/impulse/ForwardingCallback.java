/*
 * Adapts the two-argument club offers response to the four-argument loadOffers callback, adding
 * the CRM data and error message captured when MixFetchCallback made the request.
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

public final class ForwardingCallback extends Lambda implements Function2 {
    public final Function4<List<OfferCRM>, List<Mix>, ApiError, String, Unit> callback;
    public final ApiError crmInfo;
    public final String error;

    public ForwardingCallback(Function4<? super List<OfferCRM>, ? super List<Mix>, ? super ApiError, ? super String, Unit> callback, ApiError crmInfo, String error) {
        super(2);
        this.callback = (Function4<List<OfferCRM>, List<Mix>, ApiError, String, Unit>) (Function4) callback;
        this.crmInfo = crmInfo;
        this.error = error;
    }

    @Override
    public Object invoke(Object list, Object message) {
        List<Mix> mixes = (List<Mix>) list;
        // Offers are null on this path, and the message from the club offers response is dropped.
        // The error passed on is the one stored at construction.
        this.callback.invoke(null, mixes, this.crmInfo, this.error);
        return Unit.INSTANCE;
    }
}
