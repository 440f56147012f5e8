package support;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import qc.IdlingResourceCounter;

/**
 * After each test, waits until the requests the test started have been answered, so that no answer
 * of one test reaches the screens (and dialogs) of the next.
 */
public final class Settle extends ExternalResource {
    private int before;

    @Override
    protected void before() {
        before = IdlingResourceCounter.getCount();
    }

    @Override
    protected void after() {
        Await.until(() -> IdlingResourceCounter.getCount() <= before);
        ShadowLooper.idleMainLooper();
    }
}
