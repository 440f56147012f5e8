/*
 * Turns a failed login in CrmClient.checkBelongsToClub into a false membership answer, so the
 * caller still gets a callback when the club request is never sent.
 */
package app.crm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClubErrorHandler extends Lambda implements Function1 {
    public final Function1<Boolean, Unit> callback;

    public ClubErrorHandler(Function1<? super Boolean, Unit> callback) {
        super(1);
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public Object invoke(Object r) {
        // The error is only null-checked; its content does not change the answer.
        Intrinsics.checkNotNullParameter(r, "it");
        callback.invoke(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
