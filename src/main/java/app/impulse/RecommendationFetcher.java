package app.impulse;

import com.caltanor.core.products.model.Mix;

import java.util.List;

/**
 * Starts the home page recommendation request once the offer mixes arrive. The received message is
 * ignored, and the mixes travel on as the fallback list.
 */
public final class RecommendationFetcher extends ke.j_2 implements je.p {
    public final String marketId;
    public final je.p<List<Mix>, String, zd.m_2> callback;

    public RecommendationFetcher(String marketId, je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
        super(2);
        this.marketId = marketId;
        this.callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
    }

    @Override
    public Object d(Object list, Object message) {
        List<Mix> offers = (List<Mix>) list;
        RecommendationCallback recommendationCallback = new RecommendationCallback(this.marketId, this.callback, offers);
        List params = kc.v_2.s(new zd.f[]{new zd.f<>("name", "home")});
        params.addAll(ImpulseParams.buildParams());
        yc.e_2.e(yc.u_2.k("https://recs.chaordicsystems.com/v0/pages/recommendations", null, params, 1).i("Accept-Encoding", "gzip"), new RecommendationResponseHandler(recommendationCallback));
        return zd.m_2.a;
    }
}
