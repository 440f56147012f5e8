/*
 * Second step of CrmClient.checkBelongsToClub, run on a successful login response. It reads the
 * Authorization header from that response and uses it to send a GET for the stored customerId to
 * the club endpoint. BelongsToClubResultHandler and ClubMembershipFlagHandler reduce the answer to
 * the Boolean given to callback. The response passed to the constructor must be the login
 * response, because its headers are the only source of the authorization value.
 */
package app.crm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import network.RequestExecutor;
import app.support.RequestBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BelongsToClubChecker extends Lambda implements Function1 {
    public final Function1<Boolean, Unit> callback;
    public final String customerId;
    /**
     * The login response, despite the name; only its headers are read.
     */
    public final com.github.kittinunf.fuel.core.Response request;

    public BelongsToClubChecker(com.github.kittinunf.fuel.core.Response request, String customerId, Function1<? super Boolean, Unit> callback) {
        super(1);
        this.request = request;
        this.customerId = customerId;
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public Object invoke(Object r) {
        com.github.kittinunf.fuel.json.FuelJson it = (com.github.kittinunf.fuel.json.FuelJson) r;
        Intrinsics.checkNotNullParameter(it, "it");
        // When StringsKt.isBlank rejects the body, invoke returns without calling the callback.
        if (kotlin.text.StringsKt.isBlank(it.getContent())) {
            com.github.kittinunf.fuel.core.Headers headers = request.getHeaders();
            // The headers are copied into a list of entries so the first entry keyed
            // "Authorization" can be found. The key is compared with equals, so the match is
            // case-sensitive on the key as stored.
            ArrayList arrayList = new ArrayList(headers.size());
            for (Map.Entry<String, Collection<String>> entry : headers.entrySet()) {
                arrayList.add(entry);
            }
            Object authorizationEntry = null;
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (Intrinsics.areEqual(((Map.Entry) next).getKey(), "Authorization")) {
                    authorizationEntry = next;
                    break;
                }
            }
            Map.Entry params = (Map.Entry) authorizationEntry;
            Collection value;
            String authorization;
            // A missing header, a null value collection or a null first value all fall back to "".
            // When the header has several values, only the first is used.
            if (params == null || (value = (Collection) params.getValue()) == null
                    || (authorization = (String) kotlin.collections.CollectionsKt.toList(value).get(0)) == null) {
                authorization = "";
            }
            // The club request is made only when StringsKt.isBlank rejects the header value. Otherwise
            // false is reported without a request.
            if (!kotlin.text.StringsKt.isBlank(authorization)) {
                CrmClient listener = CrmClient.instance;
                String customerId = this.customerId;
                ClubMembershipFlagHandler flagHandler = new ClubMembershipFlagHandler(this.callback);
                // The header value is reused as is for the new request's authorization. With
                // customerId "123" the URL is getBaseUrl() + "/cliente/belongsToClub/123".
                RequestExecutor.send(RequestBuilder.buildAuthorized(listener.getBaseUrl() + "/cliente/belongsToClub/" + customerId, com.github.kittinunf.fuel.core.Method.GET, null, null, authorization, 6), new BelongsToClubResultHandler(flagHandler));
            } else {
                callback.invoke(Boolean.FALSE);
            }
        }
        return Unit.INSTANCE;
    }
}
