/*
 * Second stage of CrmClient.fetchOffers. It receives the personalized promotions for a page and
 * copies them into a new list. It then requests the same page of massive promotions and hands the
 * copied list and the final callback to MassivePromotionsHandler. The session's CRMModule is read
 * three times, for the base URL, token and secret. Each read falls back to "" when the value is
 * absent, just as CrmClient's getters do.
 */
package app.crm;

import com.caltanor.core.model.crm.CRMModule;
import com.caltanor.core.model.crm.OfferCRM;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.impulse.SessionState;
import app.offer.ApiError;
import network.RequestExecutor;
import app.support.RequestBuilder;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class MassivePromotionsCallback extends Lambda implements Function2 {
    /**
     * The original page from fetchOffers, which may be null; it sets the offset of the massive
     * request.
     */
    public final Integer page;
    public final Function3<List<OfferCRM>, ApiError, String, Unit> callback;

    public MassivePromotionsCallback(Integer page, Function3<? super List<OfferCRM>, ? super ApiError, ? super String, Unit> callback) {
        super(2);
        this.page = page;
        this.callback = (Function3<List<OfferCRM>, ApiError, String, Unit>) (Function3) callback;
    }

    @Override
    public Object invoke(Object r, Object o2) {
        List promotions = (List) r;
        String error = (String) o2;
        List arrayList = new ArrayList();
        // The personalized results are copied only when there is no error and the list is
        // non-empty. Otherwise the massive request still runs, with an empty carried list.
        if (error == null && !(promotions == null || promotions.isEmpty())) {
            Collection collection = arrayList;
            List list = promotions;
            Collection collection2 = list;
            collection.addAll(collection2);
        }
        int requestedPage = page == null ? 0 : page.intValue();
        MassivePromotionsHandler offerCallback = new MassivePromotionsHandler(callback, arrayList);
        CRMModule crmModule = SessionState.getCrmModule();
        String baseURL;
        if (crmModule == null || (baseURL = crmModule.getBaseURL()) == null) {
            baseURL = "";
        }
        String url = baseURL + "/retail/promotions";
        int limit = 200;
        // The offset is page × 200, so page 1 asks for offset 200. This is the same window the
        // personalized call used for that page.
        List queryParams = kotlin.collections.CollectionsKt.listOf(new Pair[]{
                new Pair("limit", Integer.valueOf(limit)),
                new Pair("offset", Integer.valueOf(requestedPage * limit)),
                new Pair("promotionType", "massive"),
                new Pair("valid", Boolean.TRUE)
        });
        CRMModule tokenModule = SessionState.getCrmModule();
        String token;
        if (tokenModule == null || (token = tokenModule.getToken()) == null) {
            token = "";
        }
        CRMModule secretModule = SessionState.getCrmModule();
        String secret;
        if (secretModule == null || (secret = secretModule.getSecret()) == null) {
            secret = "";
        }
        // Uses the same five-minute timeouts as the personalized call. The massive list returns
        // through UserPromotionsCallback into MassivePromotionsHandler, which holds the
        // personalized list.
        RequestExecutor.execute(RequestBuilder.build(url, token, secret, null, null, queryParams, 12).timeout(300000).timeoutRead(300000), new UserPromotionsCallback(offerCallback));
        return Unit.INSTANCE;
    }
}
