/*
 * Last step of the club check. It reduces the string-and-flag pair from BelongsToClubBodyHandler
 * or BelongsToClubFailureHandler to the single Boolean that the caller of
 * CrmClient.checkBelongsToClub receives.
 */
package app.crm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClubMembershipFlagHandler extends Lambda implements Function2 {
    public final Function1<Boolean, Unit> callback;

    public ClubMembershipFlagHandler(Function1<? super Boolean, Unit> callback) {
        super(2);
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public Object invoke(Object r, Object o2) {
        // The test is a case-sensitive substring match on the raw body text. For example,
        // {"belongs_to_club":true} gives true and {"belongs_to_club":false} gives false.
        String flag = (String) r;
        boolean succeeded = ((Boolean) o2).booleanValue();
        Intrinsics.checkNotNullParameter(flag, "flag");
        // True only on success with a flag that contains both "belongs_to_club" and
        // "true". The ("", false) failure value always gives false.
        if (succeeded && kotlin.text.StringsKt.contains(flag, "belongs_to_club", false) && kotlin.text.StringsKt.contains(flag, "true", false)) {
            callback.invoke(Boolean.TRUE);
        } else {
            callback.invoke(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
