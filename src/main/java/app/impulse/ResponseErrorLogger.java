package app.impulse;

/**
 * Completion handler for the tracking URL requests. It returns the same value for every outcome.
 */
public final class ResponseErrorLogger extends ke.j_2 implements je.q_2 {
    public static final ResponseErrorLogger INSTANCE = new ResponseErrorLogger();

    public ResponseErrorLogger() {
        super(3);
    }

    // The request, response and result are not used.
    @Override
    public Object c(Object request, Object response, Object result) {
        return zd.m_2.a;
    }
}
