/*
 * Handles a failed user-profile request by passing a null profile and the error's localized
 * message to the callback. It checks the callback for null first. If the callback is absent, the
 * failure is silently dropped and nothing else happens.
 */
package app.responses;

import com.caltanor.core.model.UserProfile;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class UserProfileFailureHandler extends Lambda implements Function1 {
    public final Function2<UserProfile, String, Unit> callback;

    public UserProfileFailureHandler(Function2<? super UserProfile, ? super String, Unit> callback) {
        this.callback = (Function2<UserProfile, String, Unit>) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelError) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelError it) {
        // Copying the field into a local means the null check and the call use the same reference.
        Function2<UserProfile, String, Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke(null, it.getLocalizedMessage());
        }
    }
}
