package app.responses;

import com.caltanor.core.products.model.Mix;

import java.util.List;

import org.json.JSONArray;

import app.api.mock.ResponseJson;
import data.Payload;

/**
 * Success handler for mixes taken from the "mixes" array through ResponseJson. The message
 * argument is always null.
 */
public final class MixesJsonSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<Mix>, String, zd.m_2> $callback;

    public MixesJsonSuccessHandler(je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        JSONArray mixesJSON = ResponseJson.getArray(it, "it", "mixes");
        Mix.Companion companion = Mix.Companion;
        this.$callback.d(companion.fromJson(mixesJSON), null);
    }
}
