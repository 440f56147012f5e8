package app;

import static org.junit.Assert.assertEquals;

import caltanor.fgl.com.mercantildahora.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appNameResolves() {
        assertEquals("Mercantil da Hora", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
