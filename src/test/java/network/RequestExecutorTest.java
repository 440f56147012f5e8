/*
 * Robolectric tests of request handling in the ApiClient service, run against the backend held by
 * the class rule. categories() requests market "3"'s categories and blocks until the callback
 * delivers a list. The token test uses it twice around expiring the backend's tokens. The
 * maintenance test switches the backend to maintenance, then watches an open activity for the
 * activity it starts.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.caltanor.core.activities.MaintenanceActivity;
import com.caltanor.core.activities.crm.CRMWebViewActivity;
import com.caltanor.core.products.model.Category;

import app.api.ApiClient;
import core.AppContext;
import kotlin.Unit;
import support.Await;
import support.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private List<Category> categories() {
        AtomicReference<List<Category>> found = new AtomicReference<>();
        // The Kotlin callback must return Unit.INSTANCE. Only the list is kept; an error leaves
        // the holder empty for Await.value.
        ApiClient.INSTANCE.getService().getCategories("3", (list, error) -> {
            found.set(list);
            return Unit.INSTANCE;
        });
        return Await.value(found);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() {
        // A first call makes sure a token has been stored before it is expired.
        categories();
        String first = AppContext.getPreferences().getString("CURRENT_ACCESS_TOKEN");
        BACKEND.backend.expireTokens();
        assertFalse(categories().isEmpty());
        assertNotEquals(first, AppContext.getPreferences().getString("CURRENT_ACCESS_TOKEN"));
    }

    @Test
    public void maintenanceAnswerOpensTheMaintenanceScreen() {
        // An activity on screen is needed so the started activity can be read from its shadow.
        Activity shown = Robolectric.buildActivity(CRMWebViewActivity.class).setup().get();
        BACKEND.backend.setMaintenance(true);
        try {
            ApiClient.INSTANCE.getService().getCategories("3", (list, error) -> Unit.INSTANCE);
            // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity
            // call below still finds it.
            Await.until(() -> shadowOf(shown).peekNextStartedActivity() != null);
        } finally {
            // Maintenance is switched off even if the wait fails, so later tests on the shared
            // backend get normal answers.
            BACKEND.backend.setMaintenance(false);
        }
        Intent started = shadowOf(shown).getNextStartedActivity();
        assertEquals(MaintenanceActivity.class.getName(), started.getComponent().getClassName());
    }
}
