package app.crm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import app.support.AnalyticsTracker;
import app.support.RequestBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Reuses the Authorization header of an earlier request to ask whether customerId belongs to the
 * club.
 */
public final class BelongsToClubChecker extends Lambda implements Function1 {
    public final Function1<Boolean, Unit> callback;
    public final String customerId;
    public final p4.b0_2 request;

    public BelongsToClubChecker(p4.b0_2 request, String customerId, Function1<? super Boolean, Unit> callback) {
        super(1);
        this.request = request;
        this.customerId = customerId;
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public Object invoke(Object r) {
        t4.a it = (t4.a) r;
        Intrinsics.checkNotNullParameter(it, "it");
        // When se.i_2.w rejects it.a, invoke returns without calling the callback.
        if (se.i_2.w(it.a)) {
            p4.t_2 headers = request.d;
            ArrayList arrayList = new ArrayList(headers.size());
            for (Map.Entry<String, Collection<String>> entry : headers.entrySet()) {
                arrayList.add(entry);
            }
            Object authorizationEntry = null;
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                // The key match is exact and case-sensitive, and the first matching entry wins.
                if (Intrinsics.areEqual(((Map.Entry) next).getKey(), "Authorization")) {
                    authorizationEntry = next;
                    break;
                }
            }
            Map.Entry params = (Map.Entry) authorizationEntry;
            Collection value;
            String str;
            // No Authorization entry, or a null first value, gives "".
            if (params == null || (value = (Collection) params.getValue()) == null
                    || (str = (String) ae.i_2.P(value).get(0)) == null) {
                str = "";
            }
            // The club request is made only when se.i_2.w rejects the header value. Otherwise
            // false is reported without a request.
            if (!se.i_2.w(str)) {
                ExpandOnShowListener listener = ExpandOnShowListener.instance;
                String customerId = this.customerId;
                ClubMembershipFlagHandler flagHandler = new ClubMembershipFlagHandler(this.callback);
                // customerId is appended as is, so a null one becomes "null" in the path.
                AnalyticsTracker.send(RequestBuilder.buildAuthorized(listener.getBaseUrl() + "/cliente/belongsToClub/" + customerId, p4.v_2.GET, null, null, str, 6), new BelongsToClubResultHandler(flagHandler));
            } else {
                callback.invoke(Boolean.FALSE);
            }
        }
        return Unit.INSTANCE;
    }
}
