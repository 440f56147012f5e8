/*
 * Coroutine body run after a list save. If a callback was supplied, it is called with null, and
 * IdlingResourceCounter is decremented whether or not a callback exists. Both invoke and create
 * build a fresh instance for the given continuation, and the body completes without suspending.
 */
package app.api.mock;

import qc.IdlingResourceCounter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.caltanor.core.api.mock.MerconnectApiMock$saveProductsList$1$1", f = "MerconnectApiMock.kt", l = {}, m = "invokeSuspend")
public final class SaveProductsListContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<String, Unit> callback;

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Runs the body at once on the new instance and returns its Unit result.
        return new SaveProductsListContinuation(callback, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    public SaveProductsListContinuation(Function1<? super String, Unit> callback, Continuation<? super SaveProductsListContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.callback = (Function1<String, Unit>) callback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SaveProductsListContinuation(callback, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Function1<String, Unit> listener = callback;
        // A null callback is skipped, but the decrement below still runs.
        if (listener != null) {
            listener.invoke(null);
        }
        // Placed after the callback, so the counter drops only once the callback has returned.
        IdlingResourceCounter.decrement();
        return Unit.INSTANCE;
    }
}
