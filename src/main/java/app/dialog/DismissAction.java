package app.dialog;

import functions.Action;

import lambdas.BaseLambda;

import lang.VoidValue;

public final class DismissAction extends BaseLambda implements Action {
    public final OrderRatingScreen owner;

    public DismissAction(OrderRatingScreen owner) {
        super(0);
        this.owner = owner;
    }

    /**
     * Dismisses the owning screen and returns the unit value that Action expects.
     */
    @Override
    public Object invoke() {
        this.owner.dismiss();
        return VoidValue.INSTANCE;
    }
}
