/*
 * Offer source for a second service whose base URL is the CRMModule's Mercafacil V1 URL, or ""
 * when unset. It fetches a customer's sales offers for fetchOffers and the loyalty state for
 * fetchLoyaltyState. Both requests carry only the module token and no secret. Their Results go to
 * UserSalesCallback or to LoyaltyResultHandler.
 */
package app.crm;

import com.caltanor.core.model.crm.CRMModule;
import com.caltanor.core.model.crm.OfferCRM;

import java.util.List;

import app.impulse.SessionState;
import app.offer.ApiError;
import app.offer.OfferSource;
import network.RequestExecutor;
import app.support.RequestBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class MercafacilSalesClient implements OfferSource {
    public static final MercafacilSalesClient instance = new MercafacilSalesClient();

    public final String getAuthToken() {
        CRMModule crmModule = SessionState.getCrmModule();
        if (crmModule == null) {
            // Unlike CrmClient.getAuthToken, a missing module or token gives null rather than "",
            // and that null is passed on to RequestBuilder.build.
            return null;
        }
        return crmModule.getToken();
    }

    public final String getMercafacilBaseUrl() {
        String mercafacilV1Url;
        CRMModule crmModule = SessionState.getCrmModule();
        return (crmModule == null || (mercafacilV1Url = crmModule.getMercafacilV1Url()) == null) ? "" : mercafacilV1Url;
    }

    @Override
    public void fetchOffers(String customerId, Integer page, Function3<? super List<OfferCRM>, ? super ApiError, ? super String, Unit> callback) {
        // customerId is concatenated as is, so a null id gives a path ending in
        // "/user-sales/null". page is not used by this source.
        String url = getMercafacilBaseUrl() + "/user-sales/" + ((Object) customerId);
        String token = getAuthToken();
        RequestExecutor.execute(RequestBuilder.build(url, token, null, null, null, 14), new UserSalesCallback(callback));
    }

    /**
     * The club's loyalty state of customerId (a CPF), through LoyaltyResultHandler: whether they
     * are registered, their points, and whether the request succeeded.
     */
    public final void fetchLoyaltyState(String customerId, Function3<? super Boolean, ? super Integer, ? super Boolean, Unit> callback) {
        String url = getMercafacilBaseUrl() + "/loyalty/" + customerId;
        RequestExecutor.execute(RequestBuilder.build(url, getAuthToken(), null, null, null, 14), new LoyaltyResultHandler(callback));
    }

    @Override
    public boolean isEnabled() {
        // The enabled state comes from OfferSource's default implementation.
        return OfferSource.DefaultImpls.isEnabled(this);
    }

}
