package app.dialog;

import com.caltanor.core.model.SimplifiedMarket;

import functions.Action;

import lambdas.BaseLambda;

import lang.VoidValue;

public final class SubmitRatingAction extends BaseLambda implements Action {
    public final OrderRatingScreen owner;
    public final SimplifiedMarket market;

    public SubmitRatingAction(OrderRatingScreen owner, SimplifiedMarket market) {
        super(0);
        this.owner = owner;
        this.market = market;
    }

    /**
     * Submits the rating for this market's id through the owning screen, so market must be
     * non-null.
     */
    @Override
    public Object invoke() {
        OrderRatingScreen.submitRating(this.owner, market.getId());
        return VoidValue.INSTANCE;
    }
}
