package app.responses;

import com.caltanor.core.model.MarketAppInfo;

import java.util.List;

import org.json.JSONArray;

import app.api.mock.ResponseJson;
import data.Payload;

/**
 * Success handler for market app infos, taken from the "app_infos" array through ResponseJson. The
 * message argument is always null.
 */
public final class MarketAppInfosSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<MarketAppInfo>, String, zd.m_2> $callback;

    public MarketAppInfosSuccessHandler(je.p<? super List<MarketAppInfo>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<MarketAppInfo>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        JSONArray appInfosJSON = ResponseJson.getArray(it, "it", "app_infos");
        this.$callback.d(MarketAppInfo.Companion.fromJson(appInfosJSON), null);
    }
}
