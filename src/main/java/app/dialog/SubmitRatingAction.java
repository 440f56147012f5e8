/*
 * Zero-argument callback that, when invoked, submits the rating on the captured OrderRatingScreen
 * for the captured market by passing the market's id to submitRating, then returns Unit.
 */
package app.dialog;

import com.caltanor.core.model.SimplifiedMarket;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class SubmitRatingAction extends Lambda implements Function0 {
    public final OrderRatingScreen owner;
    public final SimplifiedMarket market;

    public SubmitRatingAction(OrderRatingScreen owner, SimplifiedMarket market) {
        super(0);
        this.owner = owner;
        this.market = market;
    }

    @Override
    public Object invoke() {
        OrderRatingScreen.submitRating(this.owner, market.getId());
        return Unit.INSTANCE;
    }
}
