/*
 * Handles the recommendations response. On error it reports an empty list with the message.
 * Otherwise it fires the impression URLs, replaces the stored recommendations and requests the
 * recommended products, and that result goes straight to the caller's callback.
 */
package app.impulse;

import network.RequestExecutor;
import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.products.model.Mix;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import com.github.kittinunf.fuel.FuelKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class RecommendationCallback extends Lambda implements Function3 {
    public final Function2<List<Mix>, String, Unit> callback;
    public final String pageId;

    public RecommendationCallback(Function2<? super List<Mix>, ? super String, Unit> callback,
                           String pageId) {
        super(3);
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
        this.pageId = pageId;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        List newRecommendations = (List)p1;
        List impressionUrls = (List)p2;
        String error = (String)p3;
        if (error != null) {
            callback.invoke(CollectionsKt.emptyList(), error);
            return Unit.INSTANCE;
        }
        if (impressionUrls != null) {
            for (String url : (Iterable<String>)impressionUrls) {
                // Each impression URL gets a GET whose response DefaultErrorHandler discards; the
                // product request does not wait for these.
                RequestExecutor.execute(FuelKt.httpGet(url, null), DefaultErrorHandler.INSTANCE);
            }
        }
        int[] ids = null;
        if (newRecommendations != null) {
            ArrayList<Integer> idList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newRecommendations, 10));
            for (ImpulseRecommendation r : (Iterable<ImpulseRecommendation>)newRecommendations) {
                // Product ids must be numeric strings, since Integer.parseInt throws
                // NumberFormatException otherwise, before the stored list is touched.
                idList.add(Integer.valueOf(Integer.parseInt(r.getProductId())));
            }
            ids = CollectionsKt.toIntArray(idList);
        }
        if (ids == null) {
            ids = new int[0];
        }
        // The shared list is cleared even when the response held no recommendations.
        ImpulseRecommendations.recommendations.clear();
        ImpulseRecommendations.recommendations.addAll(newRecommendations != null ? newRecommendations : CollectionsKt.emptyList());
        if (ids.length != 0) {
            // Passing the caller's callback directly lets getAdsProducts deliver the products, and
            // any error, itself.
            ApiClient.INSTANCE.getService().getAdsProducts(pageId, ids, this.callback);
        } else {
            // error is null here, so the caller gets an empty list with no error.
            callback.invoke(CollectionsKt.emptyList(), error);
        }
        return Unit.INSTANCE;
    }
}
