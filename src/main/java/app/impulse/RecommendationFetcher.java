/*
 * Runs after the home offers arrive and requests the home page recommendations, passing the offers
 * on through HomeRecommendationCallback as the fallback result. The incoming message is not read,
 * so the recommendation request is made even when loading offers failed.
 */
package app.impulse;

import common.AppConfigManager;
import network.RequestExecutor;
import network.RequestFactory;
import com.caltanor.core.products.model.Mix;

import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class RecommendationFetcher extends Lambda implements Function2 {
    public final String marketId;
    public final Function2<List<Mix>, String, Unit> callback;

    public RecommendationFetcher(String marketId, Function2<? super List<Mix>, ? super String, Unit> callback) {
        super(2);
        this.marketId = marketId;
        this.callback = (Function2<List<Mix>, String, Unit>) (Function2) callback;
    }

    @Override
    public Object invoke(Object list, Object message) {
        List<Mix> offers = (List<Mix>) list;
        HomeRecommendationCallback recommendationCallback = new HomeRecommendationCallback(this.marketId, this.callback, offers);
        // The query starts with name=home followed by the parameters from
        // ImpulseParams.buildParams; the response goes to ImpulseTopLoader wrapped around the
        // recommendation callback.
        List params = CollectionsKt.mutableListOf(new Pair[]{new Pair<>("name", "home")});
        params.addAll(ImpulseParams.buildParams());
        RequestExecutor.execute(RequestFactory.createRequestWithDefaults(AppConfigManager.Companion.getInstance().config.recommendationsUrl + "/v0/pages/recommendations", null, null, params, 1).header("Accept-Encoding", "gzip"), new ImpulseTopLoader(recommendationCallback));
        return Unit.INSTANCE;
    }
}
