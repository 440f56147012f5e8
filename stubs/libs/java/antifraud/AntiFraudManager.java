// Stand-in for antifraud.AntiFraudManager, the app's wrapper of a device-fingerprint SDK whose vendor
// cannot be identified and which no registry serves: one manager per app code; start() begins the
// session, collect(id) records the id of a collection (the id the order then carries as
// antifraud_session_id), and the data collector can be switched off. Nothing leaves the device.
package antifraud;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AntiFraudManager {
    private static final Map<String, AntiFraudManager> MANAGERS = new HashMap<>();

    /** Whether collection runs; the screen turns it off while it is not visible. */
    public static final class DataCollector {
        public boolean enabled = true;
    }

    public final String appCode;
    public final Context context;
    public DataCollector dataCollector;
    public final List<String> collectedSessionIds = new ArrayList<>();

    private AntiFraudManager(String appCode, Context context) {
        this.appCode = appCode;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AntiFraudManager getInstance(String appCode, Context context) {
        AntiFraudManager manager = MANAGERS.get(appCode);
        if (manager == null) {
            manager = new AntiFraudManager(appCode, context);
            MANAGERS.put(appCode, manager);
        }
        return manager;
    }

    public void start() {
        if (dataCollector == null) {
            dataCollector = new DataCollector();
        }
        dataCollector.enabled = true;
    }

    /** Records a collection under [sessionId]; ignored before start(). */
    public void collect(String sessionId) {
        if (dataCollector == null) {
            return;
        }
        dataCollector.enabled = true;
        collectedSessionIds.add(sessionId);
    }
}
