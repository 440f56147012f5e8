package app.responses;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class LogOrderMessageResponseHandler extends Lambda implements Function3 {
    public static final LogOrderMessageResponseHandler INSTANCE = new LogOrderMessageResponseHandler();

    public LogOrderMessageResponseHandler() {
        super(3);
    }

    @Override
    public Object invoke(Object request, Object response, Object result) {
        return Unit.INSTANCE;
    }
}
