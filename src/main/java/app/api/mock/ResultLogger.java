/*
 * Offers one shared three-argument handler that returns Unit without reading any of its arguments.
 */
package app.api.mock;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function3;

public final class ResultLogger extends Lambda implements Function3 {
    /**
     * Holding no state, a single shared instance is enough.
     */
    public static final ResultLogger INSTANCE = new ResultLogger();

    // Ignores the request outcome
    @Override
    public Object invoke(Object request, Object response, Object result) {
        return Unit.INSTANCE;
    }

    public ResultLogger() {
        super(3);
    }
}
