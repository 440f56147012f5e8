/*
 * Reports a failed cart-checking request without calling the callback on the calling thread. The
 * error's localized message is read first. Then a coroutine is launched in the global scope on the
 * default dispatcher. That coroutine is a CartCheckingFailureTask, which receives the error, the
 * message, the five-argument result callback and the response captured at construction.
 */
package app.responses;

import com.caltanor.core.model.CartCheckingProblem;

import java.util.List;

import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.core.FuelError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class CartCheckingFailureHandler extends Lambda implements Function1 {
    /**
     * Five-argument result callback; this handler never invokes it itself and only hands it on to
     * the task.
     */
    public final Function5<Integer, String, Integer, List<CartCheckingProblem>, String, Unit> callback;
    public final Response requestClient;

    public CartCheckingFailureHandler(Function5<? super Integer, ? super String, ? super Integer, ? super List<CartCheckingProblem>, ? super String, Unit> callback, Response requestClient) {
        this.callback = (Function5<Integer, String, Integer, List<CartCheckingProblem>, String, Unit>) (Function5) callback;
        this.requestClient = requestClient;
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((FuelError) obj);
        return Unit.INSTANCE;
    }

    private void invoke(FuelError result) {
        // The message is read here, before the launch, so the task gets the already-extracted
        // string along with the error.
        final String localizedMessage = result.getLocalizedMessage();
        // The failure is handed over to a coroutine, which reports it to the callback
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new CartCheckingFailureTask(result, localizedMessage, this.callback, this.requestClient, null));
    }
}
