package app.responses;

import com.caltanor.core.model.CustomBag;

import java.util.List;

import org.json.JSONArray;

import app.api.mock.ResponseJson;
import data.Payload;

/**
 * Success handler for custom bags; the message argument is always null here.
 */
public final class CustomBagsSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<CustomBag>, String, zd.m_2> $callback;

    public CustomBagsSuccessHandler(je.p<? super List<CustomBag>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<CustomBag>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        // The bag list comes from the "custom_bags" array, looked up through ResponseJson.
        JSONArray customBagsJson = ResponseJson.getArray(it, "it", "custom_bags");
        CustomBag.Companion companion = CustomBag.Companion;
        this.$callback.d(companion.fromJson(customBagsJson), null);
    }
}
