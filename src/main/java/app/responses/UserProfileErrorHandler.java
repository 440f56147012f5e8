/*
 * Handles a failed user-profile request by calling the two-argument callback with a null profile
 * and the error's localized message. The non-null message is what tells the caller the request
 * failed.
 */
package app.responses;

import com.caltanor.core.model.UserProfile;

import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class UserProfileErrorHandler extends Lambda implements Function1 {
    public final Function2<UserProfile, String, Unit> callback;

    public UserProfileErrorHandler(Function2<? super UserProfile, ? super String, Unit> callback) {
        this.callback = (Function2<UserProfile, String, Unit>) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelError) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelError it) {
        this.callback.invoke(null, it.getLocalizedMessage());
    }
}
