package app.responses;

import com.caltanor.core.model.CartCheckingProblem;

import java.nio.charset.StandardCharsets;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Response;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import qc.IdlingResourceCounter;
import util.JsonExtensions;

/**
 * Reads the cart problems from the error body of a failed order creation, then reports them with
 * the status code and the error message on the main thread.
 */
public final class CartCheckingFailureTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String localizedMessage;
    public final Function5<Integer, String, Integer, List<CartCheckingProblem>, String, Unit> callback;
    public final Response response;

    public CartCheckingFailureTask(FuelError result, String localizedMessage, Function5<? super Integer, ? super String, ? super Integer, ? super List<CartCheckingProblem>, ? super String, Unit> callback, Response response, Continuation<?> completion) {
        this.localizedMessage = localizedMessage;
        this.callback = (Function5<Integer, String, Integer, List<CartCheckingProblem>, String, Unit>) (Function5) callback;
        this.response = response;
        // The request's own decrement runs when the failure handler returns, before this task
        // has reported; the task holds the counter until the callback has run.
        IdlingResourceCounter.increment();
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        List<CartCheckingProblem> problems = null;
        try {
            JSONObject body = new JSONObject(new String(this.response.getData(), StandardCharsets.UTF_8));
            problems = CartCheckingProblem.Companion.fromJson(JsonExtensions.getJsonArray(body, "problems"));
        } catch (JSONException notJson) {
        }
        final Integer statusCode = this.response.getStatusCode();
        final List<CartCheckingProblem> cartProblems = problems;
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (mainScope, mainContinuation) -> {
            this.callback.invoke(null, null, statusCode, cartProblems, this.localizedMessage);
            IdlingResourceCounter.decrement();
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
