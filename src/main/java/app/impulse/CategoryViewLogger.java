package app.impulse;

/**
 * Shared completion handler for category view events from sendCategoryView. It keeps no state.
 */
public final class CategoryViewLogger extends ke.j_2 implements je.q_2 {
    public static final CategoryViewLogger INSTANCE = new CategoryViewLogger();

    public CategoryViewLogger() {
        super(3);
    }

    // The request, response and result are not used.
    @Override
    public Object c(Object request, Object response, Object result) {
        return zd.m_2.a;
    }
}
