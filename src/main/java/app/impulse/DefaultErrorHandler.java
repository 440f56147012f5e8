package app.impulse;

/**
 * Response handler that ignores the request, the response and the result.
 */
public final class DefaultErrorHandler extends ke.j_2 implements je.q_2 {
    /**
     * Shared instance; the class has no fields, so one is enough.
     */
    public static final DefaultErrorHandler INSTANCE = new DefaultErrorHandler();

    public DefaultErrorHandler() {
        super(3);
    }

    @Override
    public Object c(Object p1, Object p2, Object p3) {
        return zd.m_2.a;
    }
}
