package app.api.mock;

import com.caltanor.core.products.model.Mix;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MixesResponseHandler extends ke.j_2 implements je.l_2 {
    public final je.p<List<Mix>, String, zd.m_2> callback;

    @Override
    public Object g(Object payload) {
        try {
            JSONObject responseJson = ((t4.a) payload).b();
            // A missing or non-array "mixes" key makes getJSONArray throw JSONException, and then
            // nothing is dispatched.
            JSONArray jsonArray = responseJson.getJSONArray("mixes");
            List<Mix> mixes = Mix.Companion.fromJsonArray(jsonArray);
            n8.x_2.j(te.e0_2.p, ve.h_2.a, 0, new MixesContinuation(callback, mixes, null), 2, null);
            return zd.m_2.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public MixesResponseHandler(je.p<? super List<Mix>, ? super String, zd.m_2> callback) {
        super(1);
        this.callback = (je.p<List<Mix>, String, zd.m_2>) (je.p) callback;
    }

    // Rethrows checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
