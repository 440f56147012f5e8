package app.callbacks;

import app.cart.CartManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** True when the shared cart manager is not active. */
public final class SessionInactiveCheck extends Lambda implements Function0 {
    public static final SessionInactiveCheck INSTANCE = new SessionInactiveCheck();
    public SessionInactiveCheck() { super(0); }
    /**
     * The singleton is read on every call, so the result follows later changes to active.
     */
    @Override public Object invoke() { return !CartManager.Companion.getInstance().active; }
}
