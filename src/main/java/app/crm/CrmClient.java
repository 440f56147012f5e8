/*
 * Client for the CRM service described by the session's CRMModule. Request URLs start with
 * getBaseUrl(), and most requests are signed with getAuthToken() and getAuthSecret(). Each getter
 * reads the module again and returns "" when the module or the value is missing. As an
 * OfferSource, fetchOffers chains two paged calls: fetchUserPromotions for personalized
 * promotions, then MassivePromotionsCallback for massive ones. The class also fetches SKUs by id,
 * posts for the loyalty-program state, and checks club membership with a login followed by a
 * membership request.
 */
package app.crm;

import app.impulse.SessionState;
import app.offer.ApiError;
import app.offer.OfferSource;
import network.RequestExecutor;
import app.support.RequestBuilder;
import com.caltanor.core.model.crm.CRMModule;
import com.caltanor.core.model.crm.CustomerCRMPropz;
import com.caltanor.core.model.crm.OfferCRM;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class CrmClient implements OfferSource {
    /**
     * Shared singleton; BelongsToClubChecker and PersonalizedPromotionsCallback reach the client
     * through it.
     */
    public static final CrmClient instance = new CrmClient();

    public final CRMModule getCrmModule() {
        // The module is read on every call, so a module that is set or replaced in SessionState
        // later is used by the next request.
        return SessionState.getCrmModule();
    }

    public final String getAuthToken() {
        String token;
        CRMModule crmModule = getCrmModule();
        return (crmModule == null || (token = crmModule.getToken()) == null) ? "" : token;
    }

    public final String getAuthSecret() {
        String secret;
        CRMModule crmModule = getCrmModule();
        return (crmModule == null || (secret = crmModule.getSecret()) == null) ? "" : secret;
    }

    public final String getBaseUrl() {
        String baseURL;
        CRMModule crmModule = getCrmModule();
        return (crmModule == null || (baseURL = crmModule.getBaseURL()) == null) ? "" : baseURL;
    }

    @Override
    public void fetchOffers(String customerId, Integer page, Function3<? super List<OfferCRM>, ? super ApiError, ? super String, Unit> callback) {
        // For the personalized request, a null customerId becomes "" and a null page becomes 0.
        // The original page, which may be null, goes to MassivePromotionsCallback, which applies
        // the same 0 default.
        String customer = customerId == null ? "" : customerId;
        int pageNumber = page == null ? 0 : page.intValue();
        fetchUserPromotions(customer, pageNumber, new MassivePromotionsCallback(page, callback));
    }

    @Override
    public boolean isEnabled() {
        // The enabled state comes from the OfferSource interface's default implementation.
        return OfferSource.DefaultImpls.isEnabled(this);
    }

    /**
     * Static, and takes the client explicitly. skuId is sent as the single "skuId" query
     * parameter, so a comma-joined string from PersonalizedPromotionsCallback such as "10,20"
     * travels as one value.
     */
    public static final void fetchSkuById(CrmClient client, String skuId, Function2 callback) {
        String url = client.getBaseUrl() + "/retail/skus";
        List queryParams = kotlin.collections.CollectionsKt.listOf(new Pair("skuId", skuId));
        String authToken = client.getAuthToken();
        String authSecret = client.getAuthSecret();
        RequestExecutor.execute(RequestBuilder.build(url, authToken, authSecret, null, null, queryParams, 12), new SkuCallback(callback));
    }

    public final void fetchLoyaltyState(String clientCPF, String phone, Function2<? super CustomerCRMPropz, ? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(clientCPF, "clientCPF");
        String url = getBaseUrl() + "/retail/pos/loyalty-program-state/v1";
        // The JSON body always has customerId; mobilePhone is added only when phone is non-empty.
        Map params = kotlin.collections.MapsKt.mutableMapOf(new Pair("customerId", clientCPF));
        if (!(phone == null || phone.length() == 0)) {
            // A phone that contains "+55" is sent unchanged. Any other gets "+55"
            // prepended, so "11999990000" becomes "+5511999990000".
            if (kotlin.text.StringsKt.contains(phone, "+55", false)) {
                params.put("mobilePhone", phone);
            } else {
                params.put("mobilePhone", Intrinsics.stringPlus("+55", phone));
            }
        }
        String authToken = getAuthToken();
        String authSecret = getAuthSecret();
        // For example, clientCPF "123" and phone "11999990000" give
        // {"customerId":"123","mobilePhone":"+5511999990000"}; JSONObject may order the keys
        // differently.
        String body = new JSONObject(kotlin.collections.MapsKt.toMap(params)).toString();
        RequestExecutor.execute(RequestBuilder.build(url, authToken, authSecret, com.github.kittinunf.fuel.core.Method.POST, body, null, 16), new LoyaltyStateCallback(callback));
    }

    /**
     * Asks the club whether customerId belongs to it: signs in with the module's credentials, then
     * BelongsToClubChecker asks with the Authorization the sign-in answered. A failed sign-in
     * reports false.
     */
    public final void checkBelongsToClub(String customerId, Function1<? super Boolean, Unit> callback) {
        String url = getBaseUrl() + "/login";
        RequestExecutor.execute(RequestBuilder.build(url, getAuthToken(), getAuthSecret(), com.github.kittinunf.fuel.core.Method.POST, null, null, 24), (request, response, result) -> {
            // The login response, not the request, is handed to BelongsToClubChecker, because the
            // authorization value is read from its headers. Only one of the success and failure
            // handlers runs.
            com.github.kittinunf.result.ResultKt.success(result, new BelongsToClubChecker(response, customerId, callback));
            com.github.kittinunf.result.ResultKt.failure(result, new ClubErrorHandler(callback));
            return Unit.INSTANCE;
        });
    }

    public final void fetchUserPromotions(String customerId, Integer page, Function2<? super List<OfferCRM>, ? super String, Unit> callback) {
        // A null page means the first page.
        int requestedPage = page == null ? 0 : page.intValue();
        PersonalizedPromotionsCallback offerResponse = new PersonalizedPromotionsCallback(callback);
        String url = getBaseUrl() + "/retail/user-promotions/" + customerId;
        int limit = 200;
        // The offset is the page number times the 200-item limit, so page 2 asks for items 400 to
        // 599.
        List queryParams = kotlin.collections.CollectionsKt.listOf(new Pair[]{
                new Pair("limit", Integer.valueOf(limit)),
                new Pair("offset", Integer.valueOf(requestedPage * limit)),
                new Pair("promotionType", "personalized"),
                new Pair("valid", Boolean.TRUE)
        });
        String authToken = getAuthToken();
        String authSecret = getAuthSecret();
        // The connect and read timeouts are both 300000 ms, which is five minutes. The list comes
        // back through UserPromotionsCallback into PersonalizedPromotionsCallback, which filters
        // it before callback sees it.
        RequestExecutor.execute(RequestBuilder.build(url, authToken, authSecret, null, null, queryParams, 12).timeout(300000).timeoutRead(300000), new UserPromotionsCallback(offerResponse));
    }

}
