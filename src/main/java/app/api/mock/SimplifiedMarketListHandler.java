package app.api.mock;

import com.caltanor.core.model.SimplifiedMarket;

import java.util.List;

public final class SimplifiedMarketListHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<SimplifiedMarket>, String, zd.m_2> callback;

    @Override
    public Object g(Object mock) {
        // Reads the array form of the mock, not the object form that MarketResponseHandler uses,
        // and passes the parsed list on.
        List<SimplifiedMarket> markets = SimplifiedMarket.Companion.fromJsonArray(((t4.a) mock).a());
        n8.x_2.j(te.e0_2.p, ve.h_2.a, 0, new SimplifiedMarketContinuation(callback, markets, null), 2, null);
        return zd.m_2.a;
    }

    public SimplifiedMarketListHandler(je.p<? super List<SimplifiedMarket>, ? super String, zd.m_2> callback) {
        super(1);
        this.callback = (je.p<List<SimplifiedMarket>, String, zd.m_2>) (je.p) callback;
    }
}
