package app.api.mock;

import com.caltanor.core.model.Market;
import com.caltanor.core.singletons.ClientAddresss;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.Extensions;

public final class MarketListHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<Market>, String, zd.m_2> callback;

    @Override
    public Object g(Object mock) {
        JSONObject jsonResponse = ((t4.a) mock).b();
        // The markets array is taken out first, but the full response, not just this array, goes
        // to the addresses.
        JSONArray marketsArray = Extensions.getArray(jsonResponse, "markets");
        // The mock response also carries the client addresses
        ClientAddresss.Companion.getInstance().instantiateWithJson(jsonResponse);
        ClientAddresss.Companion.getInstance().save();
        List<Market> markets = Market.Companion.fromJsonArray(marketsArray);
        n8.x_2.j(te.e0_2.p, ve.h_2.a, 0, new MarketListContinuation(callback, markets, null), 2, null);
        return zd.m_2.a;
    }

    public MarketListHandler(je.p<? super List<Market>, ? super String, zd.m_2> callback) {
        super(1);
        this.callback = (je.p<List<Market>, String, zd.m_2>) (je.p) callback;
    }
}
