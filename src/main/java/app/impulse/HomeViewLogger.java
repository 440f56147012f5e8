package app.impulse;

/**
 * Shared completion handler for home view events from sendHomeView. It keeps no state.
 */
public final class HomeViewLogger extends ke.j_2 implements je.q_2 {
    public static final HomeViewLogger INSTANCE = new HomeViewLogger();

    public HomeViewLogger() {
        super(3);
    }

    // The request, response and result are not used.
    @Override
    public Object c(Object request, Object response, Object result) {
        return zd.m_2.a;
    }
}
