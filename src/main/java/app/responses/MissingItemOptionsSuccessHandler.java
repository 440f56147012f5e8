package app.responses;

import com.caltanor.core.model.MissingItemOption;

import java.util.List;

import org.json.JSONArray;

import app.api.mock.ResponseJson;
import data.Payload;

/**
 * Success handler for missing item options.
 */
public final class MissingItemOptionsSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<MissingItemOption>, String, zd.m_2> $callback;

    public MissingItemOptionsSuccessHandler(je.p<? super List<MissingItemOption>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<MissingItemOption>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        // The options come from the "missing_items_options" array, read through ResponseJson. The
        // message is always null.
        JSONArray customBagsJson = ResponseJson.getArray(it, "it", "missing_items_options");
        MissingItemOption.Companion companion = MissingItemOption.Companion;
        this.$callback.d(companion.fromJson(customBagsJson), null);
    }
}
