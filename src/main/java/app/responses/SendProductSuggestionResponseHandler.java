/*
 * A Fuel response handler that calls its no-argument callback for each response and ignores the
 * request, response and result, so the callback also fires when the request failed.
 */
package app.responses;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class SendProductSuggestionResponseHandler extends Lambda implements Function3 {
    public final Function0<Unit> callBack;

    public SendProductSuggestionResponseHandler(Function0<Unit> callBack) {
        this.callBack = callBack;
        super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        this.callBack.invoke();
        return Unit.INSTANCE;
    }
}
