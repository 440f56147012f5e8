/*
 * Singleton handler for the tracking URL GETs in HomeRecommendationCallback; invoke only returns
 * Unit, so their responses are not examined.
 */
package app.impulse;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ResponseErrorLogger extends Lambda implements Function3 {
    public static final ResponseErrorLogger INSTANCE = new ResponseErrorLogger();

    public ResponseErrorLogger() {
        super(3);
    }

    // The request, response and result are not used.
    @Override
    public Object invoke(Object request, Object response, Object result) {
        return Unit.INSTANCE;
    }
}
