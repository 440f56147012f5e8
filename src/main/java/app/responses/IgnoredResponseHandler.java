/*
 * A Fuel response handler that drops the request, response and result alike and returns Unit, for
 * calls whose outcome is unused. INSTANCE lets callers share one handler.
 */
package app.responses;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class IgnoredResponseHandler extends Lambda implements Function3 {
    public static final IgnoredResponseHandler INSTANCE = new IgnoredResponseHandler();

    public IgnoredResponseHandler() {
        super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        return Unit.INSTANCE;
    }
}
