/*
 * Handles a successful user-profile response. The "customer" object is converted with
 * UserProfile.Companion.fromJson. Any non-null profile is always stored, with no flag controlling
 * it, before the callback, if one is set, receives the profile and a null error. A JSONException
 * is rethrown unchecked and stops both steps.
 */
package app.responses;

import com.caltanor.core.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class UserProfileSuccessHandler extends Lambda implements Function1 {
    public final Function2<UserProfile, String, Unit> callback;

    public UserProfileSuccessHandler(Function2<? super UserProfile, ? super String, Unit> callback) {
        this.callback = (Function2<UserProfile, String, Unit>) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelJson) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelJson it) {
        try {
            // getJSONObject throws JSONException when "customer" is missing or not an object, so a
            // body like {} skips storage and the callback entirely.
            JSONObject customerJson = it.obj().getJSONObject("customer");
            UserProfile.Companion companion = UserProfile.Companion;
            UserProfile userProfile = companion.fromJson(customerJson);
            if (userProfile != null) {
                userProfile.createOrUpdateStorage();
            }
            // A null callback is allowed; the profile is still stored, but nobody is notified.
            Function2<UserProfile, String, Unit> callback = this.callback;
            if (callback != null) {
                callback.invoke(userProfile, null);
            }
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw keyword only lets the compiler treat this
            // branch as ending, and the original JSONException propagates.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast does no check and the exception is thrown exactly
        // as received.
        throw (T) thrown;
    }
}
