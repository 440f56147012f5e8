/*
 * Reports a failed club-membership request to the string-and-flag callback as ("", false),
 * whatever the error was; ClubMembershipFlagHandler turns that into false.
 */
package app.crm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BelongsToClubFailureHandler extends Lambda implements Function1 {
    public final Function2<String, Boolean, Unit> callback;

    public BelongsToClubFailureHandler(Function2<? super String, ? super Boolean, Unit> callback) {
        super(1);
        this.callback = (Function2<String, Boolean, Unit>) callback;
    }

    @Override
    public Object invoke(Object r) {
        // The error is only null-checked and never read.
        Intrinsics.checkNotNullParameter(r, "it");
        callback.invoke("", Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
