package app.responses;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class MarketRemoteDataSource$b extends Lambda implements Function3 {
    public static final MarketRemoteDataSource$b q = new MarketRemoteDataSource$b();

    public MarketRemoteDataSource$b() {
        super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        return Unit.INSTANCE;
    }
}
