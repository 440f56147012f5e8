package app.responses;

import com.caltanor.core.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import data.Payload;

/**
 * Success handler that stores the parsed profile before reporting it.
 */
public final class UserProfileSuccessHandler extends ke.j_2 implements je.l_2 {
    public final je.p<UserProfile, String, zd.m_2> $callback;

    public UserProfileSuccessHandler(je.p<? super UserProfile, ? super String, zd.m_2> callback) {
        this.$callback = (je.p<UserProfile, String, zd.m_2>) callback;
        super(1);
    }

    @Override
    public Object g(Object obj) {
        invoke((Payload) obj);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        try {
            // getJSONObject throws JSONException when "customer" is missing or not an object; the
            // exception is rethrown unchecked below.
            JSONObject customerJson = it.asObject().getJSONObject("customer");
            UserProfile.Companion companion = UserProfile.Companion;
            UserProfile userProfile = companion.fromJson(customerJson);
            // fromJson may return null; then nothing is stored and null is reported.
            if (userProfile != null) {
                userProfile.createOrUpdateStorage();
            }
            je.p<UserProfile, String, zd.m_2> callback = this.$callback;
            // With a null callback, storage still happens but nothing is reported.
            if (callback != null) {
                callback.d(userProfile, null);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
