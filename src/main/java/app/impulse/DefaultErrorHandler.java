package app.impulse;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Response handler that ignores the request, the response and the result.
 */
public final class DefaultErrorHandler extends Lambda implements Function3 {
    /**
     * Shared instance; the class has no fields, so one is enough.
     */
    public static final DefaultErrorHandler INSTANCE = new DefaultErrorHandler();

    public DefaultErrorHandler() {
        super(3);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        return Unit.INSTANCE;
    }
}
