/*
 * Coroutine body that reports completion to a String callback by passing null, then decrements
 * IdlingResourceCounter. Both invoke and create build a fresh instance bound to the supplied
 * continuation, so each run uses its own object. The body finishes in one step and never suspends.
 */
package app.api.mock;

import qc.IdlingResourceCounter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.caltanor.core.api.mock.MerconnectApiMock$deleteList$1$1", f = "MerconnectApiMock.kt", l = {}, m = "invokeSuspend")
public final class DeleteListContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<String, Unit> callback;

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Runs the body at once on the new instance and returns its Unit result.
        return new DeleteListContinuation(callback, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    public DeleteListContinuation(Function1<? super String, Unit> callback, Continuation<? super DeleteListContinuation> continuation) {
        // Arity 2 matches the (scope, continuation) arguments of Function2.
        super(2, (Continuation) continuation);
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteListContinuation(callback, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        callback.invoke(null);
        // Because this follows the callback, the counter drops only after the callback has
        // returned.
        IdlingResourceCounter.decrement();
        return Unit.INSTANCE;
    }
}
