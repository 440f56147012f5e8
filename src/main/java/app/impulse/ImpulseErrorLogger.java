/*
 * Singleton three-argument handler whose invoke returns Unit without acting on anything; super(3)
 * declares the arity Kotlin reports for it.
 */
package app.impulse;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ImpulseErrorLogger extends Lambda implements Function3 {
    public static final ImpulseErrorLogger INSTANCE = new ImpulseErrorLogger();

    public ImpulseErrorLogger() {
        super(3);
    }

    // The request, response and result are not used.
    @Override
    public Object invoke(Object request, Object response, Object result) {
        return Unit.INSTANCE;
    }
}
