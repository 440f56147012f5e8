package app.responses;

import com.caltanor.core.products.model.Mix;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import data.Payload;

/**
 * Success handler that reads "mixes" directly from the response object, not through ResponseJson.
 */
public final class MixesObjectSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<Mix>, String, zd.m_2> $callback;

    public MixesObjectSuccessHandler(je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        try {
            JSONObject responseJSON = it.asObject();
            Mix.Companion companion = Mix.Companion;
            // getJSONArray throws JSONException when "mixes" is missing or not an array; the
            // exception is rethrown unchecked below.
            JSONArray mixesJSON = responseJSON.getJSONArray("mixes");
            this.$callback.d(companion.fromJson(mixesJSON), null);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
