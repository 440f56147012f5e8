/*
 * Zero-argument callback that dismisses the captured OrderRatingScreen each time it is invoked and
 * returns Unit.
 */
package app.dialog;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class DismissAction extends Lambda implements Function0 {
    public final OrderRatingScreen owner;

    public DismissAction(OrderRatingScreen owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        this.owner.dismiss();
        return Unit.INSTANCE;
    }
}
