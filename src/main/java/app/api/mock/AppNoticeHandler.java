/*
 * Adapts a (request, response, result) completion into an (AppNotice, String) callback. Result's
 * success and failure helpers each run only for their matching variant, so AppNoticeSuccessHandler
 * or AppNoticeErrorHandler fires, and both wrap the same callback. Request and response are not
 * read.
 */
package app.api.mock;

import com.caltanor.core.model.AppNotice;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class AppNoticeHandler extends Lambda implements Function3 {
    public final Function2<AppNotice, String, Unit> callback;

    @Override
    public Object invoke(Object request, Object response, Object result) {
        Result apiResult = (Result) result;
        ResultKt.success(apiResult, new AppNoticeSuccessHandler(callback));
        ResultKt.failure(apiResult, new AppNoticeErrorHandler(callback));
        return Unit.INSTANCE;
    }

    public AppNoticeHandler(Function2<? super AppNotice, ? super String, Unit> callback) {
        // Arity 3 matches the three arguments of Function3.
        super(3);
        this.callback = (Function2<AppNotice, String, Unit>) callback;
    }
}
