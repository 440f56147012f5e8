/*
 * Besides storing recommendations and firing tracking URLs, falls back to the mixes captured at
 * construction, each time with a fixed message, when Impulse reports an error or returns no
 * recommended product; FilteredMixCallback finishes the successful path.
 */
package app.impulse;

import com.caltanor.core.model.impulse.ImpulseRecommendation;
import com.caltanor.core.products.model.Mix;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import network.RequestExecutor;
import com.github.kittinunf.fuel.FuelKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Intermediate listener that receives the recommendation response from Impulse.
 *
 * It stores recommended products and requests the tracking URLs, then forwards
 * the recommended product ids to [ApiClient] and invokes the original caller
 * once the catalog request completes.
 */
public final class HomeRecommendationCallback extends Lambda implements Function3 {
    public final String marketId;
    public final Function2<List<Mix>, String, Unit> callback;
    /**
     * Mixes loaded before the recommendation request; returned as they are whenever no ad products
     * are fetched.
     */
    public final List<Mix> mixes;

    public HomeRecommendationCallback(String marketId, Function2<? super List<Mix>, ? super String, Unit> callback, List<Mix> mixes) {
        super(3);
        this.marketId = marketId;
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
        this.mixes = mixes;
    }

    @Override
    public Object invoke(Object recommendationList, Object urlList, Object message) {
        List<ImpulseRecommendation> recommendations = (List<ImpulseRecommendation>) recommendationList;
        List<String> trackingUrls = (List<String>) urlList;
        if ((String) message == null) {
            // Clearing first makes the list hold only this response; a null recommendation list
            // leaves it empty.
            ImpulseRecommendations.secondaryRecommendations.clear();
            List source = recommendations == null ? CollectionsKt.emptyList() : recommendations;
            ImpulseRecommendations.secondaryRecommendations.addAll(source);
            if (trackingUrls != null) {
                for (String url : trackingUrls) {
                    // Each URL gets a GET whose outcome goes to ResponseErrorLogger, which does
                    // nothing with it.
                    RequestExecutor.execute(FuelKt.httpGet(url, null), ResponseErrorLogger.INSTANCE);
                }
            }
            int[] productIds = null;
            if (recommendations != null) {
                ArrayList<Integer> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recommendations, 10));
                for (ImpulseRecommendation recommendation : recommendations) {
                    // Ids must be decimal integer strings, or Integer.parseInt throws
                    // NumberFormatException out of invoke. For ids "12" and "40" the request
                    // carries [12, 40].
                    ids.add(Integer.valueOf(Integer.parseInt(recommendation.getProductId())));
                }
                productIds = CollectionsKt.toIntArray(ids);
            }
            if (productIds == null) {
                productIds = new int[0];
            }
            if (true ^ (productIds.length == 0)) {
                ApiClient.INSTANCE.getService().getAdsProducts(this.marketId, productIds, new FilteredMixCallback(this.callback, this.mixes, productIds));
            } else {
                // Reached with an empty or null recommendation list, after
                // secondaryRecommendations has already been cleared.
                this.callback.invoke(this.mixes, "No recommendation");
            }
        } else {
            this.callback.invoke(this.mixes, "Impulse error");
        }
        return Unit.INSTANCE;
    }
}
