/*
 * Singleton handler given to the home view post in ImpulseTracker.sendHomeView; invoke only
 * returns Unit, so nothing is done with that request's outcome.
 */
package app.impulse;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class HomeViewLogger extends Lambda implements Function3 {
    public static final HomeViewLogger INSTANCE = new HomeViewLogger();

    public HomeViewLogger() {
        super(3);
    }

    // The request, response and result are not used.
    @Override
    public Object invoke(Object request, Object response, Object result) {
        return Unit.INSTANCE;
    }
}
