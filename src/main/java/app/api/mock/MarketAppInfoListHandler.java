/*
 * Adapts a (request, response, result) completion to a callback that takes a MarketAppInfo list
 * and a String. The Result's variant decides which of MarketAppInfosSuccessHandler or
 * MarketAppInfosErrorHandler runs, and each wraps the same callback. Request and response are not
 * read.
 */
package app.api.mock;

import com.caltanor.core.model.MarketAppInfo;

import java.util.List;
import app.responses.MarketAppInfosErrorHandler;
import app.responses.MarketAppInfosSuccessHandler;
import com.github.kittinunf.result.Result;
import com.github.kittinunf.result.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class MarketAppInfoListHandler extends Lambda implements Function3 {
    public final Function2<List<MarketAppInfo>, String, Unit> callback;

    @Override
    public Object invoke(Object request, Object response, Object result) {
        Result apiResult = (Result) result;
        ResultKt.success(apiResult, new MarketAppInfosSuccessHandler(callback));
        ResultKt.failure(apiResult, new MarketAppInfosErrorHandler(callback));
        return Unit.INSTANCE;
    }

    public MarketAppInfoListHandler(Function2<? super List<MarketAppInfo>, ? super String, Unit> callback) {
        super(3);
        // The double cast strips the wildcard bounds so the field can hold exact type arguments.
        this.callback = (Function2<List<MarketAppInfo>, String, Unit>) (Function2) callback;
    }
}
