package app.crm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthorizeResponseCallback extends Lambda implements Function3 {
    public final Function1<String, Unit> $callback;

    public AuthorizeResponseCallback(Function1<? super String, Unit> $callback2) {
        super(3);
        this.$callback = (Function1<String, Unit>) $callback2;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        invoke((p4.x_2) p1, (p4.b0_2) p2, (w4.a) p3);
        return Unit.INSTANCE;
    }

    /**
     * All three arguments must be non-null. Both handlers below wrap the same callback, and the
     * StringResultCallback wrapper always hands it null.
     */
    public final void invoke(p4.x_2 $noName_0, p4.b0_2 $noName_1, w4.a result) {
        Intrinsics.checkNotNullParameter($noName_0, "$noName_0");
        Intrinsics.checkNotNullParameter($noName_1, "$noName_1");
        Intrinsics.checkNotNullParameter(result, "result");
        // The AuthorizeErrorCallback wrapper is registered before the StringResultCallback one.
        i.b.e(result, new AuthorizeErrorCallback(this.$callback));
        i.b.j(result, new StringResultCallback(this.$callback));
    }
}
