package app.api.mock;

public final class ResultLogger extends ke.j_2 implements je.q_2 {
    /**
     * Holds no fields, so one shared instance serves every request.
     */
    public static final ResultLogger INSTANCE = new ResultLogger();

    // Ignores the request outcome
    @Override
    public Object c(Object request, Object response, Object result) {
        return zd.m_2.a;
    }

    public ResultLogger() {
        super(3);
    }
}
