/*
 * Compares the stored provider with a fixed string using a null-tolerant equality check, so a null
 * provider gives false rather than an exception.
 */
package app.callbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * True when the provider is "linx_pay".
 */
public final class LinxPayEnabledCheck extends Lambda implements Function0 {
    public final String provider;

    @Override
    public Object invoke() {
        return Intrinsics.areEqual(this.provider, "linx_pay");
    }

    public LinxPayEnabledCheck(String provider) {
        super(0);
        this.provider = provider;
    }
}
