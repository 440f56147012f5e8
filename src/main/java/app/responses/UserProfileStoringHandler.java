package app.responses;

import com.caltanor.core.model.UserProfile;

import org.json.JSONObject;

import data.Payload;
import util.JsonExtensions;

/**
 * Success handler that stores the profile only when storeProfile is set.
 */
public final class UserProfileStoringHandler extends ke.j_2 implements je.l_2 {
    public final je.p<UserProfile, String, zd.m_2> $callback;
    public final boolean $storeProfile;

    public UserProfileStoringHandler(boolean storeProfile, je.p<? super UserProfile, ? super String, zd.m_2> callback) {
        this.$storeProfile = storeProfile;
        this.$callback = (je.p<UserProfile, String, zd.m_2>) callback;
        super(1);
    }

    @Override
    public Object g(Object p1) {
        invoke((Payload) p1);
        return zd.m_2.a;
    }

    private void invoke(Payload it) {
        JSONObject customerJSON = JsonExtensions.getJsonObject(it.asObject(), "customer");
        // If customerJSON is null, String.valueOf yields the text "null", and fromJsonString
        // receives that.
        String possibleProfile = String.valueOf(customerJSON);
        UserProfile userProfile = UserProfile.Companion.fromJsonString(possibleProfile);
        // A null profile is never stored, but it is still reported.
        if (this.$storeProfile && userProfile != null) {
            userProfile.createOrUpdateStorage();
        }
        this.$callback.d(userProfile, null);
    }
}
