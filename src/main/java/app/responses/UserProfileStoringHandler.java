/*
 * Handles a successful user-profile response. The "customer" object is read with
 * JsonExtensions.getJsonObject, turned into a string and parsed by
 * UserProfile.Companion.fromJsonString. The profile is written to storage only when storeProfile
 * is true and parsing gave a non-null profile. The callback is always called afterwards with the
 * result, even if it is null.
 */
package app.responses;

import com.caltanor.core.model.UserProfile;

import org.json.JSONObject;

import com.github.kittinunf.fuel.json.FuelJson;
import util.JsonExtensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class UserProfileStoringHandler extends Lambda implements Function1 {
    public final Function2<UserProfile, String, Unit> callback;
    public final boolean storeProfile;

    public UserProfileStoringHandler(boolean storeProfile, Function2<? super UserProfile, ? super String, Unit> callback) {
        this.storeProfile = storeProfile;
        this.callback = (Function2<UserProfile, String, Unit>) callback;
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        invoke((FuelJson) p1);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        JSONObject customerJSON = JsonExtensions.getJsonObject(it.obj(), "customer");
        // String.valueOf turns a null object into the text "null", so a missing customer still
        // reaches fromJsonString as that string.
        String possibleProfile = String.valueOf(customerJSON);
        UserProfile userProfile = UserProfile.Companion.fromJsonString(possibleProfile);
        // Storage happens before the callback, so a caller reading storage from inside the
        // callback sees this profile.
        if (this.storeProfile && userProfile != null) {
            userProfile.createOrUpdateStorage();
        }
        this.callback.invoke(userProfile, null);
    }
}
