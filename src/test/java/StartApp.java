import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;

import qc.IdlingResourceCounter;
import support.BackendRule;
import support.Screens;

/**
 * The README's start: the stub backend on this machine, then the launcher activity under
 * Robolectric; it follows each screen the app opens by itself, and for each prints its name and
 * visible texts and saves a screenshot in target/screens. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Test
    public void start() throws IOException {
        Activity screen = Screens.launch();
        for (int step = 1; ; step++) {
            settle();
            show(step, screen);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                return;
            }
            screen = Screens.start(next);
        }
    }

    /** Runs the main looper until no request has been in flight for a while. */
    private static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (IdlingResourceCounter.getCount() != 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void show(int step, Activity screen) throws IOException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && (!dialog.isShowing() || dialog.getOwnerActivity() != null && dialog.getOwnerActivity() != screen)) {
            dialog = null;
        }
        String name = screen.getClass().getSimpleName();
        System.out.println("== Screen " + step + ": " + name + (screen.isFinishing() ? " (finished, moved on)" : ""));
        System.out.println("   texts: " + Screens.visibleTexts(screen.getWindow().getDecorView()));
        if (dialog != null) {
            System.out.println("   dialog: " + Screens.visibleTexts(dialog.getWindow().getDecorView()));
        }
        File png = Screens.screenshot(screen, dialog, new File("target/screens/" + step + "-" + name + ".png"));
        System.out.println("   screenshot: " + png.getPath());
    }
}
