/*
 * Completion handler for the club-membership GET sent by BelongsToClubChecker. It sends the Result
 * to BelongsToClubBodyHandler on success and to BelongsToClubFailureHandler on failure. Both
 * handlers share the same string-and-flag callback.
 */
package app.crm;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BelongsToClubResultHandler extends Lambda implements Function3 {
    public final Function2<String, Boolean, Unit> callback;

    public BelongsToClubResultHandler(Function2<? super String, ? super Boolean, Unit> callback) {
        super(3);
        this.callback = (Function2<String, Boolean, Unit>) callback;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        com.github.kittinunf.fuel.core.Request request = (com.github.kittinunf.fuel.core.Request) o;
        com.github.kittinunf.fuel.core.Response response = (com.github.kittinunf.fuel.core.Response) o1;
        com.github.kittinunf.result.Result result = (com.github.kittinunf.result.Result) o2;
        Intrinsics.checkNotNullParameter(request, "$noName_0");
        // The request and response are only null-checked; which path runs depends on the Result
        // alone.
        Intrinsics.checkNotNullParameter(response, "$noName_1");
        Intrinsics.checkNotNullParameter(result, "result");
        // A Result is either a success or a failure, so exactly one of the two registered handlers
        // runs for each response.
        com.github.kittinunf.result.ResultKt.success(result, new BelongsToClubBodyHandler(callback));
        com.github.kittinunf.result.ResultKt.failure(result, new BelongsToClubFailureHandler(callback));
        return Unit.INSTANCE;
    }
}
