package app.callbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** True when the first flag is off and the second one is on. */
public final class ExclusiveFlagCondition extends Lambda implements Function0 {
    public final boolean excluded;
    public final boolean enabled;

    public ExclusiveFlagCondition(boolean excluded, boolean enabled) {
        super(0);
        this.excluded = excluded;
        this.enabled = enabled;
    }

    /**
     * Both values are fixed at construction, so later changes to their sources are not seen.
     */
    @Override public Object invoke() { return !excluded && enabled; }
}
