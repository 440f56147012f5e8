package app.responses;

import com.caltanor.core.model.Market;
import com.caltanor.core.singletons.ClientAddresss;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import data.Payload;
import util.JsonExtensions;

/**
 * Success handler that stores client address data before reporting the market list.
 */
public final class MarketsSavingSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<Market>, String, zd.m_2> $callback;

    public MarketsSavingSuccessHandler(je.p<? super List<Market>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<Market>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        JSONObject responseJSON = it.asObject();
        JSONArray marketsJson = JsonExtensions.getJsonArray(responseJSON, "markets");
        // The whole response object feeds ClientAddresss, not just "markets". Saving finishes
        // before the callback is called.
        ClientAddresss.Companion.getInstance().instantiateWithJson(responseJSON);
        ClientAddresss.Companion.getInstance().save();
        this.$callback.d(Market.Companion.fromJson(marketsJson), null);
    }
}
