/*
 * Handles a failed markets request and treats HTTP 404 as an empty result rather than an error.
 * The status code comes from the response stored at construction. On 404 the callback receives
 * (null, null). Any other status gives (null, the error's localized message), so only a non-null
 * message signals failure.
 */
package app.responses;

import com.caltanor.core.model.Market;

import java.util.List;

import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MarketsNotFoundHandler extends Lambda implements Function1 {
    public final Response response;
    public final Function2<List<Market>, String, Unit> callback;

    public MarketsNotFoundHandler(Response apiResponse, Function2<? super List<Market>, ? super String, Unit> callback) {
        this.response = apiResponse;
        this.callback = (Function2<List<Market>, String, Unit>) (Function2) callback;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelError) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelError it) {
        if (this.response.getStatusCode() == 404) {
            this.callback.invoke(null, null);
        } else {
            this.callback.invoke(null, it.getLocalizedMessage());
        }
    }
}
