package app.impulse;

/**
 * Stateless completion handler shared through INSTANCE. It returns the same value for every
 * outcome.
 */
public final class ImpulseErrorLogger extends ke.j_2 implements je.q_2 {
    public static final ImpulseErrorLogger INSTANCE = new ImpulseErrorLogger();

    public ImpulseErrorLogger() {
        super(3);
    }

    // The request, response and result are not used.
    @Override
    public Object c(Object request, Object response, Object result) {
        return zd.m_2.a;
    }
}
