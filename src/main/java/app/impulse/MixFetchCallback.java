/*
 * Second step of loading offers when the CRM provider has no offer list of its own. Once the
 * provider returns CRM data without error, the current market's club offers are requested, and
 * ForwardingCallback hands the mixes back with that data.
 */
package app.impulse;

import com.caltanor.core.model.crm.OfferCRM;
import com.caltanor.core.products.model.Mix;

import java.util.List;

import app.api.ApiClient;
import com.caltanor.core.model.Market;
import app.offer.ApiError;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class MixFetchCallback extends Lambda implements Function3 {
    public final Integer page;
    public final Function4<List<OfferCRM>, List<Mix>, ApiError, String, Unit> callback;

    public MixFetchCallback(Integer page, Function4<? super List<OfferCRM>, ? super List<Mix>, ? super ApiError, ? super String, Unit> callBack) {
        super(3);
        this.page = page;
        this.callback = (Function4<List<OfferCRM>, List<Mix>, ApiError, String, Unit>) (Function4) callBack;
    }

    @Override
    public Object invoke(Object offers, Object info, Object message) {
        ApiError instance = (ApiError) info;
        String error = (String) message;
        if (error == null && instance != null) {
            Market config = SessionState.getCurrentMarket();
            // Page defaults to 1 when null and is sent as given, unlike the direct request in
            // CrmOffers.loadOffers, which may add one.
            ApiClient.INSTANCE.getService().getClubOffers(String.valueOf(config.getId()), this.page == null ? 1 : this.page.intValue(), new ForwardingCallback(this.callback, instance, error));
        } else {
            // The offers argument is never read; a null error with null CRM data reaches the
            // caller as four nulls.
            this.callback.invoke(null, null, null, error);
        }
        return Unit.INSTANCE;
    }
}
