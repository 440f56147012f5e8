/*
 * Adapts a (request, response, result) completion to a (UserProfile, String) callback. Result's
 * helpers run UserProfileSuccessHandler only for a success and UserProfileErrorHandler only for a
 * failure, and both wrap the same callback. Request and response go unused.
 */
package app.api.mock;

import com.caltanor.core.model.UserProfile;
import app.responses.UserProfileErrorHandler;
import app.responses.UserProfileSuccessHandler;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class UserProfileHandler extends Lambda implements Function3 {
    public final Function2<UserProfile, String, Unit> callback;

    @Override
    public Object invoke(Object request, Object response, Object result) {
        // The cast assumes the third argument is a Result; any other type throws
        // ClassCastException.
        Result apiResult = (Result) result;
        ResultKt.success(apiResult, new UserProfileSuccessHandler(callback));
        ResultKt.failure(apiResult, new UserProfileErrorHandler(callback));
        return Unit.INSTANCE;
    }

    public UserProfileHandler(Function2<? super UserProfile, ? super String, Unit> callback) {
        super(3);
        this.callback = (Function2<UserProfile, String, Unit>) callback;
    }
}
