package app.api.mock;

import com.caltanor.core.model.Market;

import org.json.JSONObject;

public final class MarketResponseHandler extends ke.j_2 implements je.l_2 {
    public final je.p<Market, String, zd.m_2> callback;

    @Override
    public Object g(Object mock) {
        // The whole JSON object is turned back into a string and parsed as one Market, so no
        // single field is picked out.
        JSONObject object = ((t4.a) mock).b();
        Market market = new ab.l_2().a().c(String.valueOf(object), Market.class);
        // Delivers the parsed market on the main dispatcher
        n8.x_2.j(te.e0_2.p, ve.h_2.a, 0, new MarketContinuation(callback, market, null), 2, null);
        return zd.m_2.a;
    }

    public MarketResponseHandler(je.p<? super Market, ? super String, zd.m_2> callback) {
        super(1);
        this.callback = (je.p<Market, String, zd.m_2>) callback;
    }
}
