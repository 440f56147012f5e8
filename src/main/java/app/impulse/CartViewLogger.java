package app.impulse;

/**
 * Shared completion handler for cart view events from sendCartView. It keeps no state.
 */
public final class CartViewLogger extends ke.j_2 implements je.q_2 {
    public static final CartViewLogger INSTANCE = new CartViewLogger();

    public CartViewLogger() {
        super(3);
    }

    // The request, response and result are not used.
    @Override
    public Object c(Object request, Object response, Object result) {
        return zd.m_2.a;
    }
}
