package app.responses;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class MarketRemoteDataSource$r1 extends Lambda implements Function3 {
    public static final MarketRemoteDataSource$r1 q = new MarketRemoteDataSource$r1();

    public MarketRemoteDataSource$r1() {
        super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        return Unit.INSTANCE;
    }
}
